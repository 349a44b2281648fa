/*
 * Retrofit callback that ApiClient.requestJoinMeeting enqueues, forwarding the outcome to the
 * client's StringResultListener under the stored key.
 */
package com.gallerex.elearning.network;

import com.gallerex.elearning.utils.LogUtils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works like GeneralApiCallback for join-meeting calls: null on failure, and the text "null" when
 * response.body() returns null.
 */
class JoinMeetingCallback implements Callback<JsonObject> {
    final ApiClient client;
    final String key;

    JoinMeetingCallback(ApiClient client, String key){
        this.client = client;
        this.key = key;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Retrofit gives no body for error statuses, so those also reach the listener in this
            // text form rather than as null.
            client.listener.onResult(key, String.valueOf(response.body()));
        } catch (Exception e) {
            // Reached when the first onResult call throws, so the listener is then called a second
            // time, with null.
            client.listener.onResult(key, null);
            LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onResponse catch e *== " + e);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        client.listener.onResult(key, null);
        LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onFailure t *== " + t);
    }
}
