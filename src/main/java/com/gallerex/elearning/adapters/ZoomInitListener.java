/*
 * Waits for the Zoom SDK initialization result. On success, it turns on automatic VoIP audio and a
 * muted microphone for joining, then asks the adapter to join the meeting with the stored number
 * and password. On failure it only logs both error codes, so no meeting is joined and nothing is
 * shown to the user here.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;

import com.gallerex.elearning.utils.LogUtils;

import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

class ZoomInitListener implements ZoomSDKInitializeListener {

    final LiveSessionsListAdapter fragment;
    final ZoomSDK zoomSDK;
    final Context context;
    final String meetingNo;
    final String meetingPassword;

    ZoomInitListener(LiveSessionsListAdapter fragment, ZoomSDK zoomSDK, Context context, String meetingNo, String meetingPassword) {
        this.fragment = fragment;
        this.zoomSDK = zoomSDK;
        this.context = context;
        this.meetingNo = meetingNo;
        this.meetingPassword = meetingPassword;
    }

    /**
     * @param errorCode         when errorCode equals
     *                          {@link ZoomError#ZOOM_ERROR_SUCCESS}, it means initialize success.
     * @param internalErrorCode internal error code, only logged
     */
    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            LogUtils.logInfo("Failed to initialize Zoom SDK. Error: ", errorCode + ", internalErrorCode=" + internalErrorCode);
        } else {
            // The settings are applied before joinZoomMeeting so that they apply to this join.
            zoomSDK.getMeetingSettingsHelper().setAutoConnectVoIPWhenJoinMeeting(true);
            zoomSDK.getMeetingSettingsHelper().setMuteMyMicrophoneWhenJoinMeeting(true);
            fragment.joinZoomMeeting(context, meetingNo, meetingPassword);
        }
    }

    /**
     * An expired auth identity is ignored; nothing here re-initializes or re-joins.
     */
    @Override
    public void onZoomAuthIdentityExpired() {

    }
}
