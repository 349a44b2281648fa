/*
 * Receives the result of initializing the YouTube player for VideoPlayAct. On success it stores
 * the player in the activity, refreshes the time display, and starts the video at
 * activity.videoUrl. It also wires the three size buttons and the player's state and playback
 * listeners, each built around this listener. On failure it only logs and shows a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PlayerInitListener implements YouTubePlayer.OnInitializedListener {
    final VideoPlayAct activity;

    PlayerInitListener(VideoPlayAct jpVideoPlayAct) {
        activity = jpVideoPlayAct;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult provider) {
        LogUtils.logInfo(VideoPlayAct.TAG, " onInitializationFailure *==");
        // The failure result is not examined, so every kind of failure gets the same message.
        Toast.makeText(activity.context, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer player, boolean wasRestored) {
        try {
            LogUtils.logInfo(VideoPlayAct.TAG, " onInitializationSuccess *==");
            activity.youtubePlayer = player;
            activity.updateTimeDisplay();
            // Button listeners, like the video and event listeners, are set on every
            // initialization, since a restored player comes with freshly inflated buttons.
            activity.fullScreenButton.setOnClickListener(new VideoFullScreenClickListener(this));
            activity.smallScreenButton.setOnClickListener(new SmallScreenClickListener(this));
            activity.extraLargeButton.setOnClickListener(new FullscreenToggleListener(this));
            player.loadVideo(activity.videoUrl);
            // The chromeless style hides YouTube's built-in controls, leaving the app's own
            // buttons and listeners as the only way to control playback.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setPlayerStateChangeListener(new VideoPlayerEventListener(this));
            player.setPlaybackEventListener(new PlayerEventListener(this));

        } catch (Exception e) {
            LogUtils.logError(VideoPlayAct.TAG, "onInitializationSuccess e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
