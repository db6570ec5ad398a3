package com.welrivo.videomaker.masterService;

import com.welrivo.videomaker.masterModel.EffectClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoStatusService {

    /**
     * An effect list is a file on the server, e.g. "Randam.json" or "Love.json".
     */
    @GET("{file}")
    Call<ResponseData<List<EffectClass>>> getEffectsList(@Path("file") String file);

    /**
     * Counts one more use of the effect.
     */
    @GET("videoCount")
    Call<ResponseData> videoCount(@Query("id") int id);
}
