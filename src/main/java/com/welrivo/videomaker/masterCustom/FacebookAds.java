/*
 * Reports whether a network connection is active by delegating to Utils.isConnectingToInternet.
 */
package com.welrivo.videomaker.masterCustom;

import android.content.Context;

import com.welrivo.videomaker.masterUtils.Utils;

public class FacebookAds {

    public static boolean GetNetworkStatus(Context context) {
        return Utils.isConnectingToInternet(context);
    }
}
