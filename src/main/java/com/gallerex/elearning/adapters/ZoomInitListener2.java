/*
 * Receives the result of the Zoom SDK setup started by VideoAdapter.initZoomAndJoin. On failure it
 * only logs both error codes. On success it turns on auto-connect VoIP and a muted microphone for
 * the join, then asks the adapter to join with the stored meeting number and password.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;

import com.gallerex.elearning.utils.LogUtils;

import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

class ZoomInitListener2 implements ZoomSDKInitializeListener {
    final VideoAdapter adapter;
    final ZoomSDK sdk;
    final Context context;
    final String meetingNo;
    final String password;

    ZoomInitListener2(VideoAdapter adapter, ZoomSDK sdk, Context context, String meetingNo, String password) {
        this.adapter = adapter;
        this.sdk = sdk;
        this.context = context;
        this.meetingNo = meetingNo;
        this.password = password;
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            LogUtils.logInfo("Failed to initialize Zoom SDK. Error: ", errorCode + ", internalErrorCode=" + internalErrorCode);
        } else {
            MeetingSettingsHelper settingsObj = sdk.getMeetingSettingsHelper();
            // The settings are applied before joinZoomMeeting, so they take effect for this
            // meeting.
            settingsObj.setAutoConnectVoIPWhenJoinMeeting(true);
            settingsObj.setMuteMyMicrophoneWhenJoinMeeting(true);
            adapter.joinZoomMeeting(context, meetingNo, password);
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {

    }
}
