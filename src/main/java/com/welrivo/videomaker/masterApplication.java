package com.welrivo.videomaker;

import android.app.Application;
import android.content.Context;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

/**
 * Keeps the application context for code that has no Context of its own, and starts the
 * connectivity checker that the list screens listen to.
 */
public class masterApplication extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so getContext is set by the time screens
        // use it.
        context = getApplicationContext();
        InternetAvailabilityChecker.init(this);
    }
}
