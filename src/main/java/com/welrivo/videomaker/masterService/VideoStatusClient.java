/*
 * Holds a single lazily built Retrofit instance for the server API. The first getClient call
 * builds it from the application context, so masterApplication.onCreate must already have run.
 * Later calls reuse that instance.
 */
package com.welrivo.videomaker.masterService;

import androidx.core.content.ContextCompat;

import com.welrivo.video.master.R;
import com.welrivo.videomaker.masterApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoStatusClient {
    public static Retrofit retrofit;

    /**
     * One Retrofit for the server named by the base_url string; callbacks arrive on the main
     * thread.
     */
    public static Retrofit getClient() {
        // The instance is built only when none exists yet, so any later change to base_url is not
        // picked up.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(masterApplication.getContext().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ContextCompat.getMainExecutor(masterApplication.getContext()))
                    .build();
        }
        return retrofit;
    }
}
