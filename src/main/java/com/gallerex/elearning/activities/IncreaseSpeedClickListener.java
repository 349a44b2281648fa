/*
 * Raises playback speed by 0.1 on a double click and wraps back to 1.0 once the speed passes 2.0.
 * A first click clears allowSpeedChange and starts an IncreaseSingleClickResetThread. A second
 * click within 350 ms finds the flag false, sets it true again and applies the new speed, so a
 * third click begins a new pair.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.utils.LogUtils;

import java.util.Locale;

/**
 * The first click arms a reset thread; a second click before it fires raises the playback speed.
 */
class IncreaseSpeedClickListener implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    IncreaseSpeedClickListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            activity.playerView.showController();
            if (activity.allowSpeedChange) {

                activity.allowSpeedChange = false;
                IncreaseSingleClickResetThread singleClickResetThread = new IncreaseSingleClickResetThread(this);
                singleClickResetThread.start();

                return;

            } else {
                activity.allowSpeedChange = true;
            }

            activity.playbackSpeed = activity.playbackSpeed + (float) 0.1;

            String formattedValue = String.format(Locale.US, "%.2f", activity.playbackSpeed);

            // Convert the formatted string back to a Float
            activity.playbackSpeed = Float.valueOf(formattedValue);

            // Example: 2.0 plus 0.1 rounds to 2.1, which exceeds 2.0 and wraps to 1.0; 1.9 steps
            // to exactly 2.0 and is kept.
            if (activity.playbackSpeed > 2.0f) {
                activity.playbackSpeed = 1.0f;
            }
            LogUtils.logInfo(HLSVideoPlayAct.TAG, "++double click onClick after defaultSpeed*==" + activity.playbackSpeed);

            activity.applyPlaybackSpeed(true);


        } catch (Exception e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "llIncreaseSpeed onClick e *==" + e);

        }
    }


}
