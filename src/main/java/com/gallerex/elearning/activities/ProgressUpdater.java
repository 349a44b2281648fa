package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Reposts itself every 100 ms. An exception stops the loop, because nothing posts it again.
 */
class ProgressUpdater implements Runnable {
    final LiveVideoPlayAct activity;

    ProgressUpdater(LiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.displayCurrentTime();
            // Integer percentage: a time of 30 and a duration of 120 give 25. A zero duration throws
            // and ends the loop.
            this.activity.seekBar.setProgress(this.activity.player.getCurrentTimeMillis() * 100 / this.activity.player.getDurationMillis());
            this.activity.handler.postDelayed(this, 100L);
        } catch (Exception e) {
            LogUtils.logError(LiveVideoPlayAct.TAG, "run e *==" + e);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), 0).show();
        }
    }
}
