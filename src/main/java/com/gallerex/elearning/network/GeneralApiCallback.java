/*
 * Retrofit callback for ApiClient.request that turns the response into text for the client's
 * StringResultListener, tagged with the key given at construction. A body is passed on as its JSON
 * string, while a missing body, a thrown exception or a network failure all arrive as null.
 */
package com.gallerex.elearning.network;

import com.gallerex.elearning.utils.LogUtils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GeneralApiCallback implements Callback<JsonObject> {
    final ApiClient client;
    final String key;

    GeneralApiCallback(ApiClient client, String key){
        this.client = client;
        this.key = key;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // An error status has no body, which gives null like a failure.
            client.listener.onResult(key, response.body() == null ? null : String.valueOf(response.body()));
        } catch (Exception e) {
            // If the first onResult call throws, the listener is called again here with null.
            client.listener.onResult(key, null);
            LogUtils.logInfo("APIClient", "*== callRequest onResponse catch e *== " + e);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        client.listener.onResult(key, null);
        LogUtils.logInfo("APIClient", "*== callRequest onFailure t *== " + t);
    }
}
