package com.gallerex.elearning.network;

import com.gallerex.elearning.utils.LogUtils;

import d.a.c.x;

import k.E;
import k.b_2;
import k.d_2;

/**
 * Works like GeneralApiCallback for join-meeting calls: null on failure, and the text "null" when
 * response.a() returns null.
 */
class JoinMeetingCallback implements d_2<x> {
    final ApiClient client;
    final String key;

    JoinMeetingCallback(ApiClient client, String key){
        this.client = client;
        this.key = key;
    }

    @Override
    public void a(b_2<x> call, E<x> response) {
        try {
            client.listener.onResult(key, String.valueOf(response.a()));
        } catch (Exception e) {
            client.listener.onResult(key, null);
            LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onResponse catch e *== " + e);
        }
    }

    @Override
    public void a(b_2<x> call, Throwable t) {
        client.listener.onResult(key, null);
        LogUtils.logInfo("APIClient", "*== callRequestJoinMeeting onFailure t *== " + t);
    }
}
