package com.gallerex.elearning.network;

import com.gallerex.elearning.models.VideoInfoResponse;
import com.gallerex.elearning.utils.LogUtils;

import k.E;
import k.b_2;
import k.d_2;

/**
 * Reports to otherListener, so the client must have been built with the ModelResultListener
 * constructor. Failures arrive as null.
 */
class VideoInfoCallback implements d_2<VideoInfoResponse> {
    final ApiClient client;
    final String key;

    VideoInfoCallback(ApiClient client, String key){
        this.client = client;
        this.key = key;
    }

    @Override
    public void a(b_2<VideoInfoResponse> call, E<VideoInfoResponse> response) {
        try {
            // The value is passed on as-is, so a null from response.a() reaches the listener as
            // null.
            client.otherListener.onResult(key, response.a());
        } catch (Exception e) {
            client.otherListener.onResult(key, null);
            LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onResponse catch e *== " + e);
        }
    }

    @Override
    public void a(b_2<VideoInfoResponse> call, Throwable t) {
        client.otherListener.onResult(key, null);
        LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onFailure t *== " + t);
    }
}
