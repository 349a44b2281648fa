/*
 * Keeps the live video screen's controls in step with playback. Playing and seeking post the
 * activity's progressRunnable on its handler with a 100 ms delay, while pause and stop remove any
 * pending post of it. Playing also shows the pause icon and sets pendingSeek to 1; pausing
 * restores the play icon and sets it to 0.
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LiveVideoPlaybackListener implements YouTubePlayer.PlaybackEventListener {
    final LiveVideoInitListener owner;

    LiveVideoPlaybackListener(LiveVideoInitListener initListener){
        owner = initListener;
    }

    @Override
    public void onPaused() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onPaused *==");
        // Removing the pending post keeps a queued progress update from firing after playback has
        // paused.
        owner.activity.handler.removeCallbacks(owner.activity.progressRunnable);
        owner.activity.playButton.setImageResource(R.drawable.ic_play);
        owner.activity.pendingSeek = 0;
    }

    @Override
    public void onBuffering(boolean isBuffering) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onBuffering *==");
    }

    @Override
    public void onSeekTo(int positionMillis) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onSeekTo *==");
        // A seek only reschedules the update; it does not touch the icon or pendingSeek.
        owner.activity.handler.postDelayed(owner.activity.progressRunnable, 100);
    }

    @Override
    public void onPlaying() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onPlaying *==");
        owner.activity.handler.postDelayed(owner.activity.progressRunnable, 100);
        owner.activity.displayCurrentTime();
        owner.activity.playButton.setImageResource(R.drawable.ic_pause);
        owner.activity.pendingSeek = 1;
    }

    @Override
    public void onStopped() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onStopped *==");
        owner.activity.handler.removeCallbacks(owner.activity.progressRunnable);
    }
}
