/*
 * Receives the YouTube player from the library's initialization and wires it into
 * LiveVideoPlayAct. On failure it only shows a toast. On success it stores the player on the
 * activity, starts the time display, attaches the three screen-size button listeners, loads the
 * video and installs state and playback listeners. Each helper listener gets this object, so they
 * all reach the same activity and player.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LiveVideoInitListener implements YouTubePlayer.OnInitializedListener {
    final LiveVideoPlayAct activity;

    LiveVideoInitListener(LiveVideoPlayAct activity) {
        this.activity=activity;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult errorReason) {
        LogUtils.logInfo(LiveVideoPlayAct.TAG, " onInitializationFailure *==");
        // No player is stored on failure, so the activity's player field stays as it was and
        // nothing else is wired.
        Toast.makeText(activity.context, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer player, boolean wasRestored) {
        try {
            LogUtils.logInfo(LiveVideoPlayAct.TAG, " onInitializationSuccess *==");
            // The player is stored first, because displayCurrentTime and the button listeners read
            // it from the activity.
            activity.player = player;
            activity.displayCurrentTime();


            activity.fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
            activity.smallScreenButton.setOnClickListener(new FullscreenExitClickListener(this));
            activity.extraLargeButton.setOnClickListener(new ExtraLargeClickListener(this));

            player.loadVideo(activity.videoUrl);


            // CHROMELESS hides the player's own controls, which leaves the activity's buttons and
            // seek bar as the only controls.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setPlayerStateChangeListener(new LiveVideoEventListener(this));
            player.setPlaybackEventListener(new LiveVideoPlaybackListener(this));

        } catch (Exception e) {
            LogUtils.logError(LiveVideoPlayAct.TAG, "onInitializationSuccess ex *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
