/*
 * Listens to live video player state changes and mostly just logs them. Only two events act: a
 * video start refreshes the shown time, and a video end restores the play icon and sets
 * pendingSeek to 0. That is the same state LiveVideoPlaybackListener sets on pause.
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LiveVideoEventListener implements YouTubePlayer.PlayerStateChangeListener {
    final LiveVideoInitListener owner;

    LiveVideoEventListener(LiveVideoInitListener initListener){
        owner = initListener;
    }

    @Override
    public void onAdStarted() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onAdStarted *==");
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onError *==");
    }

    @Override
    public void onLoaded(String s) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onLoaded *==");
    }

    @Override
    public void onVideoStarted() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onVideoStarted *==");
        owner.activity.displayCurrentTime();
    }

    @Override
    public void onVideoEnded() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onVideoEnded *==");
        owner.activity.playButton.setImageResource(R.drawable.ic_play);
        // pendingSeek is 1 while playing and 0 otherwise, as set here and in the playback
        // listener.
        owner.activity.pendingSeek = 0;
    }

    @Override
    public void onLoading() {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onLoading *==");
    }
}
