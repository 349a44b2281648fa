/*
 * Lowers video playback speed on a double click, in 0.1 steps with a floor of 1.0. The first click
 * clears allowPip and starts a SingleClickResetThread that sets it back after 350 ms. Clicks made
 * while allowPip is still false lower the speed and apply it through applyPlaybackSpeed.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.utils.LogUtils;

import java.util.Locale;

/**
 * The first click arms a reset thread; a second click before it fires lowers the playback speed.
 */
class DecreaseSpeedClickListener implements View.OnClickListener {
    final HLSVideoPlayAct activity;

    DecreaseSpeedClickListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.playerView.showController();
            if (activity.allowPip) {
                activity.allowPip = false;

                SingleClickResetThread singleClickResetThread = new SingleClickResetThread(this);
                singleClickResetThread.start();

                return;
            }

            activity.playbackSpeed = activity.playbackSpeed - (float) 0.1;

            // Rounding to two places through a string trims float drift: 1.5f minus 0.1 prints as
            // "1.40" and is read back as 1.4.
            String formattedValue = String.format(Locale.US, "%.2f", activity.playbackSpeed);

            // Convert the formatted string back to a Float
            activity.playbackSpeed = Float.valueOf(formattedValue);
            // At 1.0 a further step gives 0.9, which is raised back to 1.0.
            if (activity.playbackSpeed < 1.0f) {
                activity.playbackSpeed = 1.0f;
            }
            LogUtils.logInfo(HLSVideoPlayAct.TAG, "--double click onClick after defaultSpeed*==" + activity.playbackSpeed);
            activity.applyPlaybackSpeed(true);


        } catch (Exception e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "llDecreaseSpeed onClick e *==" + e);

        }
    }
}
