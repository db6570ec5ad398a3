// Stand-in for the Treebo InternetAvailabilityChecker library: follows the real connectivity broadcasts.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity broadcasts and tells its listeners, on the main thread, whenever the device
 * goes online or offline.
 */
@SuppressWarnings("deprecation")
public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private InternetAvailabilityChecker(Context context) {
        this.context = context;
        this.connected = isConnectedNow();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                onConnectivityChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Creates the single instance; later calls with the same application return it unchanged. A new
     * application (each Robolectric test has one, while statics survive) gets a fresh instance.
     */
    public static synchronized InternetAvailabilityChecker init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new InternetAvailabilityChecker(appContext);
        }
        return instance;
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("InternetAvailabilityChecker.init(Context) was not called");
        }
        return instance;
    }

    public synchronized void addInternetConnectivityListener(InternetConnectivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeInternetConnectivityListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
    }

    private boolean isConnectedNow() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void onConnectivityChanged() {
        final boolean now = isConnectedNow();
        final List<InternetConnectivityListener> toTell;
        synchronized (this) {
            if (now == connected) {
                return;
            }
            connected = now;
            toTell = new ArrayList<>(listeners);
        }
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                for (InternetConnectivityListener listener : toTell) {
                    listener.onInternetConnectivityChanged(now);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            mainHandler.post(tell);
        }
    }
}
