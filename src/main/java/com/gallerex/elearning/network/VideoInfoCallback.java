/*
 * Retrofit callback for ApiClient.getVideoInfo that hands the parsed VideoInfoResponse, or null on
 * failure, to the client's ModelResultListener under the stored key.
 */
package com.gallerex.elearning.network;

import com.gallerex.elearning.models.VideoInfoResponse;
import com.gallerex.elearning.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VideoInfoCallback implements Callback<VideoInfoResponse> {
    final ApiClient client;
    final String key;

    VideoInfoCallback(ApiClient client, String key){
        this.client = client;
        this.key = key;
    }

    @Override
    public void onResponse(Call<VideoInfoResponse> call, Response<VideoInfoResponse> response) {
        try {
            // The value is passed on as-is, so a null from response.body() reaches the listener as
            // null.
            client.otherListener.onResult(key, response.body());
        } catch (Exception e) {
            // Reached when the first onResult call throws; the listener is then called again with
            // null, so it may see two results for one key.
            client.otherListener.onResult(key, null);
            LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onResponse catch e *== " + e);
        }
    }

    @Override
    public void onFailure(Call<VideoInfoResponse> call, Throwable t) {
        client.otherListener.onResult(key, null);
        LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onFailure t *== " + t);
    }
}
