// Stand-in for the YouTube Android Player API: no registry serves its jar, and it needs the YouTube app.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The player's place on the screen (a black box: nothing is drawn). As the API does, initialize
 * answers later on the main thread, with a new player, or the one already made for this fragment
 * (then wasRestored is true).
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private StandInPlayer player;
    private String developerKey;

    /** The key the app initialized with, or null. */
    public String getDeveloperKey() {
        return developerKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        view.setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
        return view;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        // The listener always gets onInitializationSuccess here and the view stays black, whereas
        // the real API can call onInitializationFailure, as when the YouTube app is missing.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean wasRestored = player != null;
            if (player == null) player = new StandInPlayer();
            listener.onInitializationSuccess(this, player, wasRestored);
        });
    }
}
