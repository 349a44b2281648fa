/*
 * Closes InteractiveVideoPlayAct's dialog and then the activity when clicked. Any exception is
 * logged and shown as an error toast using the activity's context.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class VideoExitClickListener implements View.OnClickListener {
    final InteractiveVideoPlayAct activity;

    VideoExitClickListener(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is dismissed before finish so it is not left attached to a finishing
            // activity.
            activity.dialog.dismiss();
            activity.finish();
        } catch (Exception e) {
            LogUtils.logError(InteractiveVideoPlayAct.TAG, " popUpMoveBackScreen e *== " + e);
            Context context = activity.context;
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
