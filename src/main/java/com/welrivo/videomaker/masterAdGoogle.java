package com.welrivo.videomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterUtils.Utils;

/**
 * One place for the Google ads and the network check that gates them. Navigation that waits on an
 * interstitial goes through displayInterstitial, which always ends in the caller's callback.
 */
public class masterAdGoogle {
    public static masterAdGoogle instance;
    public InterstitialAd interstitialAd;

    public interface MyCallback {
        void callbackCall();
    }

    /**
     * Created on the first call and then kept for the life of the process.
     */
    public static masterAdGoogle getInstance() {
        if (instance == null) {
            instance = new masterAdGoogle();
        }
        return instance;
    }

    public boolean hasActiveInternetConnection(Context context) {
        return Utils.isConnectingToInternet(context);
    }

    public void alert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No internet")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public void loadInterstitial(Context context) {
        // Built on the application context, so the ad does not hold the activity that requested
        // it.
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded interstitial and calls back when it closes; with none loaded, calls back at
     * once and requests one for the next time.
     */
    public void displayInterstitial(final Context context, final MyCallback callback) {
        // A null ad means none was requested yet; either way the caller is never left waiting.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is replaced on every show, so only the latest caller's callback runs.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next interstitial is requested before moving on, so one may be ready the
                    // next time.
                    loadInterstitial(context);
                    callback.callbackCall();
                }
            });
            interstitialAd.show();
        } else {
            loadInterstitial(context);
            callback.callbackCall();
        }
    }

    /**
     * The frame is filled only when a native ad arrives.
     */
    public void showNative(final Activity activity, final FrameLayout frameLayout) {
        new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        TextView headline = new TextView(activity);
                        headline.setText(ad.getHeadline());
                        // Clears the frame first, so a later ad replaces the headline instead of
                        // stacking a second one.
                        frameLayout.removeAllViews();
                        frameLayout.addView(headline);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
