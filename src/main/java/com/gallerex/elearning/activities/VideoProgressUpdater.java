/*
 * Self-reposting loop that updates VideoPlayAct's time display and seek bar every 100 ms from the
 * YouTube player's position. Any exception shows a toast and stops the loop, because the next post
 * is skipped.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class VideoProgressUpdater implements Runnable {
    final VideoPlayAct activity;



    VideoProgressUpdater(VideoPlayAct activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        try {
            activity.updateTimeDisplay();
            // This converts the position to a percentage with integer math. For example, 30000 ms
            // of 120000 gives 25, and a duration of 0 throws ArithmeticException.
            int progress = activity.youtubePlayer.getCurrentTimeMillis() * 100 / activity.youtubePlayer.getDurationMillis();
            activity.seekBar.setProgress(progress);
            activity.handler.postDelayed(this, 100);
        } catch (Exception e) {
            LogUtils.logError(VideoPlayAct.TAG, "run e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
