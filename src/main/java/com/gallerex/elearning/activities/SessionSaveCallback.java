/*
 * Handles the save result for a new interactive-session usage record in InteractiveVideoPlayAct.
 * On success it schedules a SessionRefreshTask, which reads the saved record back into the
 * activity. A Parse error or a thrown exception shows the activity's error popup.
 */
package com.gallerex.elearning.activities;

import android.os.Handler;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class SessionSaveCallback implements SaveCallback {
    final InteractiveVideoPlayAct activity;

    SessionSaveCallback(InteractiveVideoPlayAct activity){
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        try {
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "*****#* O/P addInteractiveSessionUses  ParseException *==" + e);
            if (e == null) {
                // 15 * 60 * 1000 = 900,000 ms, so tracking restarts fifteen minutes after a
                // successful save. It is posted on the activity's handler, which onDestroy clears.
                activity.handler = new Handler();
                // The task is handed this callback so it can reach the same activity.
                activity.handler.postDelayed(new SessionRefreshTask(this), 15 * 60 * 1000);
            } else {
                activity.showPopUp(activity.getString(R.string.msg_error));
            }
        } catch (Exception ex) {
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, " O/P addInteractiveSessionUses  catch ex *== " + ex);
            activity.showPopUp(activity.getString(R.string.msg_error));
        }
    }
}
