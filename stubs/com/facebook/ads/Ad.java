// Stand-in for the Facebook Audience Network SDK: never fills an ad.
package com.facebook.ads;

/** Common type of every ad object handed to a {@link NativeAdListener}. */
public interface Ad {
}
