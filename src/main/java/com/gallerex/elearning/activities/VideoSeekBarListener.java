/*
 * Lets a seek bar with a 0–100 percentage drive the video player. A user drag is mapped onto the
 * clip's duration in milliseconds and the player seeks there. Every change, from the user or not,
 * is stored in the activity's unusedFlag.
 */
package com.gallerex.elearning.activities;

import android.widget.SeekBar;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayAct activity;
    VideoSeekBarListener(VideoPlayAct videoPlayAct) {activity = videoPlayAct;}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try{
            LogUtils.logInfo(VideoPlayAct.TAG, " onProgressChanged " +  "*==");
            if(fromUser){
                // Multiplying before dividing keeps integer division from cutting the result to
                // zero. For example, a 200000 ms clip at progress 25 gives 200000*25/100 = 50000
                // ms.
                activity.unusedOffset = activity.youtubePlayer.getDurationMillis()*progress/100;
                activity.youtubePlayer.seekToMillis(activity.unusedOffset);
            }
            activity.unusedFlag = progress;
        }
        catch(Exception e){
            LogUtils.logError(VideoPlayAct.TAG, "onProgressChanged " + "e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils.logInfo(VideoPlayAct.TAG, " onStartTrackingTouch " +  "*==");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils.logInfo(VideoPlayAct.TAG, " onStopTrackingTouch " +  "*==");
    }
}
