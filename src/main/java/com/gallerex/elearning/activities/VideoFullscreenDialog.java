/*
 * Full-screen Dialog for the video player. While the activity is in fullscreen mode, a back press
 * first requests sensor portrait orientation and calls closeFullscreenDialog; the default back
 * handling then runs in every case.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

@SuppressWarnings("ALL")
class VideoFullscreenDialog extends Dialog {
    final HLSVideoPlayAct activity;

    VideoFullscreenDialog(HLSVideoPlayAct activity, @NonNull Context context, int modeFullscreen) {
        super(context, modeFullscreen);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        if (activity.isFullscreen) {
            ((Activity) activity.context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            activity.closeFullscreenDialog();
        }
        super.onBackPressed();

    }
}
