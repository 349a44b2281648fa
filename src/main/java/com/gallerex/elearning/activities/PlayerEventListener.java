/*
 * Mirrors YouTube playback events onto the activity held by the init listener: playing or a seek
 * posts its progressRunnable after 100 ms, while pause or stop removes it. Play and pause also
 * swap the play-button icon and set unusedCounter to 1 or 0. Buffering only logs.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PlayerEventListener implements com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener {
    final PlayerInitListener holder;

    PlayerEventListener(PlayerInitListener holder) {
        this.holder = holder;
    }

    @Override
    public void onStopped() {
        // Called when playback stops.
        LogUtils.logInfo(VideoPlayAct.TAG, " onStopped *==");
        // Stopping only cancels pending progress updates; the button icon is left as it was.
        holder.activity.handler.removeCallbacks(holder.activity.progressRunnable);
    }

    @Override
    public void onPlaying() {
        LogUtils.logInfo(VideoPlayAct.TAG, " onPlaying *==");
        holder.activity.handler.postDelayed(holder.activity.progressRunnable, 100);
        holder.activity.updateTimeDisplay();
        holder.activity.playButton.setImageResource(R.drawable.ic_pause);
        holder.activity.unusedCounter = 1;
    }

    @Override
    public void onBuffering(boolean b) {
        LogUtils.logInfo(VideoPlayAct.TAG, " onBuffering *==");
    }

    @Override
    public void onPaused() {
        LogUtils.logInfo(VideoPlayAct.TAG, " onPaused *==");
        holder.activity.handler.removeCallbacks(holder.activity.progressRunnable);
        holder.activity.playButton.setImageResource(R.drawable.ic_play);
        holder.activity.unusedCounter = 0;
    }

    @Override
    public void onSeekTo(int playerStateChangeReason) {
        LogUtils.logInfo(VideoPlayAct.TAG, " onSeekTo *==");
        // A seek posts the update again without touching the icon or counter.
        holder.activity.handler.postDelayed(holder.activity.progressRunnable, 100);
    }
}
