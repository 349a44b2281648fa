/*
 * Receives the Zoom SDK initialization result for ZoomActivity. On failure it logs the codes and
 * finishes the activity. On success it sets meetings to join with VoIP audio auto-connected and
 * the microphone muted, then joins with the activity's meeting id and passcode.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;

import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

@SuppressWarnings("ALL")
class ZoomInitListener implements ZoomSDKInitializeListener {
    final ZoomActivity activity;
    final ZoomSDK sdk;

    ZoomInitListener(ZoomActivity activity, ZoomSDK sdk) {
        this.activity = activity;
        this.sdk = sdk;
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // Any code other than ZOOM_ERROR_SUCCESS counts as failure; internalErrorCode is only
        // logged.
        if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
            LogUtils.logInfo("Failed to initialize Zoom SDK. Error: ", errorCode + ", internalErrorCode=" + internalErrorCode);
            activity.finish();
        } else {
            // Initialize successful, you can now join the meeting
            sdk.getMeetingSettingsHelper().setAutoConnectVoIPWhenJoinMeeting(true);
            sdk.getMeetingSettingsHelper().setMuteMyMicrophoneWhenJoinMeeting(true);
            activity.joinMeeting(activity, activity.meetingId, activity.meetingPasscode);
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        // Auth identity expired; nothing to do here.
    }
}
