package com.gallerex.elearning.network;

import com.gallerex.elearning.utils.LogUtils;

import d.a.c.x;

import k.E;
import k.b_2;
import k.d_2;

/**
 * Hands each call's outcome to the client's string listener under the same key. Any exception or
 * failure gives null.
 */
class GeneralApiCallback implements d_2<x> {
    final ApiClient client;
    final String key;

    GeneralApiCallback(ApiClient client, String key){
        this.client = client;
        this.key = key;
    }

    @Override
    public void a(b_2<x> call, E<x> response) {
        try {
            // String.valueOf turns a null value into the text "null", not into a null result.
            client.listener.onResult(key, String.valueOf(response.a()));
        } catch (Exception e) {
            client.listener.onResult(key, null);
            LogUtils.logInfo("APIClient", "*== callRequest onResponse catch e *== " + e);
        }
    }

    @Override
    public void a(b_2<x> call, Throwable t) {
        client.listener.onResult(key, null);
        LogUtils.logInfo("APIClient", "*== callRequest onFailure t *== " + t);
    }
}
