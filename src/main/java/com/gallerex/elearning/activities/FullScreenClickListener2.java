/*
 * Switches the video player into fullscreen on click. It requests sensor landscape orientation and
 * opens the fullscreen dialog, and does nothing when isFullscreen is already set.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class FullScreenClickListener2 implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    FullScreenClickListener2(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            if (!activity.isFullscreen) {
                ((Activity) activity.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                activity.openFullscreenDialog();
            }
        } catch (Exception e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "ivFullScreen onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
