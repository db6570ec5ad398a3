// Stand-in for the Facebook Audience Network SDK: never fills an ad.
package com.facebook.ads;

/** Only declared as a field type by the app; never created. */
public class NativeAd implements Ad {
}
