// Stand-in for the YouTube Android Player API: no registry serves its jar, and it needs the YouTube app.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays nothing but keeps a player's state: every video lasts {@link #DURATION_MILLIS}; while it
 * plays, the current time runs with the clock, and at the end playback stops. The listeners hear
 * of each change later on the main thread, as from the real player.
 */
public class StandInPlayer implements YouTubePlayer {
    public static final int DURATION_MILLIS = 10 * 60 * 1000;

    /**
     * Only loading, loaded, started, playing, paused, seek, stopped and ended are ever posted,
     * unlike the real player, which also reports buffering, ads and errors such as a video that
     * cannot be played.
     */
    private final Handler events = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private int position;
    private long startedAt;
    private boolean playing, released;

    /** The video last loaded, or null. */
    public String getVideoId() {
        return videoId;
    }

    @Override
    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    @Override
    public void loadVideo(String videoId, int timeMillis) {
        checkReleased();
        this.videoId = videoId;
        playing = false;
        position = clamp(timeMillis);
        events.post(() -> {
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        });
        play();
        events.post(() -> {
            if (stateListener != null) stateListener.onVideoStarted();
        });
    }

    @Override
    public void play() {
        checkReleased();
        if (playing || videoId == null) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        events.postDelayed(end, DURATION_MILLIS - position);
        events.post(() -> {
            if (playbackListener != null) playbackListener.onPlaying();
        });
    }

    @Override
    public void pause() {
        checkReleased();
        if (!playing) return;
        position = getCurrentTimeMillis();
        playing = false;
        events.removeCallbacks(end);
        events.post(() -> {
            if (playbackListener != null) playbackListener.onPaused();
        });
    }

    @Override
    public boolean isPlaying() {
        checkReleased();
        return playing;
    }

    @Override
    public void seekToMillis(int milliSeconds) {
        checkReleased();
        position = clamp(milliSeconds);
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            events.removeCallbacks(end);
            events.postDelayed(end, DURATION_MILLIS - position);
        }
        events.post(() -> {
            if (playbackListener != null) playbackListener.onSeekTo(milliSeconds);
        });
    }

    @Override
    public int getCurrentTimeMillis() {
        checkReleased();
        return playing ? clamp(position + (int) (SystemClock.uptimeMillis() - startedAt)) : position;
    }

    @Override
    public int getDurationMillis() {
        checkReleased();
        return DURATION_MILLIS;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        events.removeCallbacksAndMessages(null);
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        // The style is ignored, so every style looks the same, unlike the YouTube Android Player
        // API, where it changes which playback controls the player shows.
        checkReleased();
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        checkReleased();
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkReleased();
        playbackListener = listener;
    }

    private void end() {
        position = DURATION_MILLIS;
        playing = false;
        if (playbackListener != null) playbackListener.onStopped();
        if (stateListener != null) stateListener.onVideoEnded();
    }

    private static int clamp(int millis) {
        return Math.max(0, Math.min(millis, DURATION_MILLIS));
    }

    private void checkReleased() {
        if (released) throw new IllegalStateException("This YouTubePlayer has been released");
    }
}
