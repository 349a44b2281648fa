/*
 * Toggles playback on the owning LiveVideoPlayAct and swaps the button icon, keeping the
 * play/pause state in the activity's pendingSeek field. A value of 0 means the next tap plays and
 * sets it to 1; any other value means the next tap pauses and sets it back to 0.
 */
package com.gallerex.elearning.activities;

import android.view.View;

import com.gallerex.elearning.NSG.R;

class PlayPauseClickListener2 implements View.OnClickListener {

    final LiveVideoPlayAct activity;

    PlayPauseClickListener2(LiveVideoPlayAct activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pendingSeek == 0) {
            if (activity.player !=null && !activity.player.isPlaying()) {
                activity.player.play();
            }
            // The icon and the flag change even when player is null, so the button keeps
            // alternating with no player attached.
            activity.playButton.setImageResource(R.drawable.ic_pause);
            activity.pendingSeek = 1;
        } else {
            if (activity.player !=null && activity.player.isPlaying()) {
                activity.player.pause();
            }
            activity.playButton.setImageResource(R.drawable.ic_play);
            activity.pendingSeek = 0;
        }
    }
}
