// Stand-in for the Tovuti network-monitoring library: the app only stops it, and nothing is ever started.
package com.androidstudy.networkmanager;

import android.content.Context;

public class Tovuti {
    private Tovuti() {
    }

    public static Tovuti from(Context context) {
        return new Tovuti();
    }

    /** Nothing is monitored, so there is nothing to stop; safe to call any number of times. */
    public void stop() {
    }
}
