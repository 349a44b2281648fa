/*
 * Retrofit interface for the app's two server calls: a JSON POST with caller-supplied headers, and
 * a GET of video info whose reply Gson turns into a VideoInfoResponse.
 */
package com.gallerex.elearning.network;

import com.gallerex.elearning.models.VideoInfoResponse;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server calls. The base URL already names the function, so request posts to it as it is.
 */
public interface ApiService {

    /**
     * "." resolves to the base URL itself, because the factory always ends that URL with a slash.
     */
    @POST(".")
    Call<JsonObject> request(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @GET("GetVideoInfo")
    Call<VideoInfoResponse> getVideoInfo(@Query("videoId") String videoId);
}
