/*
 * Maps seek bar movement on the live video screen to player seeks. User drags are turned from a
 * percentage into milliseconds and sent to the player held by LiveVideoPlayAct, and every change,
 * including programmatic ones, is saved as the activity's lastPosition. Errors are logged and
 * shown as a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.SeekBar;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LiveVideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LiveVideoPlayAct activity;



    LiveVideoSeekBarListener(LiveVideoPlayAct activity) {
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            LogUtils.logInfo(LiveVideoPlayAct.TAG, " onProgressChanged *==");
            // Only user drags seek, so progress set by code cannot feed back into a seek. Example:
            // with a duration of 200000 ms and progress 25, the target is 200000 * 25 / 100 =
            // 50000 ms; multiplying before dividing keeps integer division from truncating to 0.
            if (fromUser) {
                activity.playState = activity.player.getDurationMillis() * progress / 100;
                activity.player.seekToMillis(activity.playState);
            }
            // This runs for both user and programmatic changes, so lastPosition always holds the
            // latest bar value from 0 to 100.
            activity.lastPosition=progress;
        } catch (Exception e) {
            LogUtils.logError(LiveVideoPlayAct.TAG, "onProgressChanged e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onStartTrackingTouch *==");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onStopTrackingTouch *==");

    }
}
