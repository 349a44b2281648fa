/*
 * Reacts to YouTube player state changes for the player activity, which it reaches through
 * PlayerInitListener. Four callbacks only log. A started video refreshes the activity's time
 * display, and an ended video is reloaded from the start and played again, so playback loops.
 */
package com.gallerex.elearning.activities;

import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Listener : Video Player Events
 */
class VideoPlayerEventListener implements YouTubePlayer.PlayerStateChangeListener {
   final PlayerInitListener host;

   VideoPlayerEventListener(PlayerInitListener host) {
      this.host = host;
   }

   @Override
   public void onAdStarted() {
      LogUtils.logInfo(VideoPlayAct.TAG, " onAdStarted *==");
   }

   @Override
   public void onError(YouTubePlayer.ErrorReason reason) {
      LogUtils.logInfo(VideoPlayAct.TAG, " onError *==");
   }

   @Override
   public void onLoaded(String videoId) {
      LogUtils.logInfo(VideoPlayAct.TAG, " onLoaded *==");
   }

   @Override
   public void onVideoStarted() {
      LogUtils.logInfo(VideoPlayAct.TAG, " onVideoStarted *==");
      host.activity.updateTimeDisplay();
   }

   @Override
   public void onVideoEnded() {
      LogUtils.logInfo(VideoPlayAct.TAG, " onVideoEnded *==");
      // Guarded so the loop is skipped when the player or the video id is null.
      if (host.activity.youtubePlayer != null && host.activity.videoUrl != null) {
         // The second argument of loadVideo is the start time in milliseconds, so 0 restarts from
         // the beginning.
         host.activity.youtubePlayer.loadVideo(host.activity.videoUrl, 0);
         host.activity.youtubePlayer.play();
      }
   }

   @Override
   public void onLoading() {
      LogUtils.logInfo(VideoPlayAct.TAG, " onLoading *==");
   }
}
