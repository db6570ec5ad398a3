// Stand-in for the Facebook Audience Network SDK: never fills an ad.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private final String placementId;
    private NativeAdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** Frees the ad: its listener hears nothing more. */
    public void destroy() {
        adListener = null;
    }

    /** There is no ad network behind this stand-in, so every request ends in "no fill". */
    public void loadAd() {
        if (adListener != null) {
            // This runs inside loadAd; the SDK reports errors asynchronously.
            adListener.onError(this, new AdError("no fill for placement " + placementId));
        }
    }
}
