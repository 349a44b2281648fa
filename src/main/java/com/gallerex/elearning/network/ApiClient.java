/*
 * Builds Retrofit calls for three web endpoints and reports each outcome to a listener under the
 * caller's key. Each request resolves a base URL from string resources, gets an ApiService from
 * ApiServiceFactory and enqueues the call with a callback object that holds this client. JSON
 * requests report text to the StringResultListener, while video-info requests report a
 * VideoInfoResponse to the ModelResultListener. Each constructor sets only one of these, leaving
 * the other null, so a client fits only the methods that use its listener. Setup failures report
 * null at once from the catch block.
 */
package com.gallerex.elearning.network;

import android.content.Context;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.models.VideoInfoResponse;
import com.gallerex.elearning.utils.LogUtils;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ApiClient {


    private Context context;
    /**
     * Package-visible so GeneralApiCallback and JoinMeetingCallback can report through it; set
     * only by the first constructor.
     */
    StringResultListener listener;
    /**
     * Read by VideoInfoCallback; set only by the second constructor.
     */
    ModelResultListener otherListener;

    public ApiClient(Context context, StringResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ApiClient(Context context, ModelResultListener listener) {
        this.context = context;
        this.otherListener = listener;
    }

    public void requestJoinMeeting(final String key, JsonObject body) {

        try {
            // The key is appended to the base URL, so it selects the endpoint path as well as
            // tagging the result; for example, key "x" requests the base URL followed by "x".
            final String url = context.getString(R.string.ws_join_meeting_base_url) + key;
            ApiService apiService = ApiServiceFactory.create(url).create(ApiService.class);

            Map<String, String> headers = new HashMap();
            headers.put("X-Parse-Application-Id", context.getString(R.string.application_id));
            LogUtils.logInfo("APIClient", "headers *==" + headers.toString());

            Call<JsonObject> callRequest = apiService.request(headers, body);

            LogUtils.logInfo("APIClient", " I/P " + key + " *== " + body);
            LogUtils.logInfo("APIClient", " url  *== " + url);
            callRequest.enqueue(new JoinMeetingCallback(this, key));
        } catch (Exception e) {
            listener.onResult(key, null);
            LogUtils.logInfo("APIClient", " callRequestJoinMeeting catch e *== " + e);
        }
    }

    public void getVideoInfo(final String key, String videoId) {

        try {
            final String url = context.getString(R.string.ws_get_video_info_base_url);
            ApiService apiService = ApiServiceFactory.create(url).create(ApiService.class);

            Call<VideoInfoResponse> callRequest = apiService.getVideoInfo(videoId);

            callRequest.enqueue(new VideoInfoCallback(this, key));
        } catch (Exception e) {
            otherListener.onResult(key, null);
            LogUtils.logInfo("APIClient", " callRequestGetVideoInfo catch e *== " + e);
        }
    }

    public void request(final String key, JsonObject body, String sessionToken) {
        try {
            final String url = context.getString(R.string.ws_otp_base_url) + key;
            ApiService apiService = ApiServiceFactory.create(url).create(ApiService.class);
            Map<String, String> headers = new HashMap();
            headers.put("X-Parse-Application-Id", context.getString(R.string.application_id));
            // A null sessionToken throws here and lands in the catch block, so the listener gets
            // null; an empty one just leaves out the header.
            if (!sessionToken.isEmpty())
                headers.put("sessiontoken", sessionToken);
            // only header names are logged, the session token stays out of the log
            LogUtils.logInfo("APIClient", "headers *==" + headers.keySet().toString());
            Call<JsonObject> callRequest = apiService.request(headers, body);

            LogUtils.logInfo("APIClient", " I/P " + key + " *== " + body);
            LogUtils.logInfo("APIClient", " url  *== " + url);
            callRequest.enqueue(new GeneralApiCallback(this, key));
        } catch (Exception e) {
            listener.onResult(key, null);
            LogUtils.logInfo("APIClient", " callRequest catch e *== " + e);
        }
    }
}
