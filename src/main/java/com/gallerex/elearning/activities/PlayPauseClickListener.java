/*
 * Toggles the video screen's player with a single button and uses the activity's unusedCounter as
 * the state. At 0, a click plays the video and shows the pause icon; at 1, it pauses the video and
 * shows the play icon.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.NSG.R;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoPlayAct activity;

    PlayPauseClickListener(VideoPlayAct act){
        activity = act;
    }

    @Override
    public void onClick(View view) {
        // The icon and counter flip even when the player is null or already in the target state,
        // so they track clicks rather than player state.
        if(activity.unusedCounter == 0){
            if(activity.youtubePlayer!=null && !activity.youtubePlayer.isPlaying())
                activity.youtubePlayer.play();
            activity.playButton.setImageResource(R.drawable.ic_pause);
            activity.unusedCounter = 1;
        }else{
            if(activity.youtubePlayer!=null && activity.youtubePlayer.isPlaying())
                activity.youtubePlayer.pause();
            activity.playButton.setImageResource(R.drawable.ic_play);
            activity.unusedCounter = 0;
        }
    }
}
