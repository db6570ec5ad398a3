// Stand-in for Google Mobile Ads: never fills an ad.
package com.google.android.gms.ads.formats;

/** A loaded native ad; the stand-in never loads one. */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
