/*
 * Plays one live session video in a YouTube player fragment and lists other upcoming free sessions
 * of the same course and subject below it. onCreate reads the video details from the intent
 * extras, takes the YouTube key from the saved config JSON and initializes the fragment with
 * LiveVideoInitListener. Seek bar and play button events go to separate listener classes that read
 * and write this activity's package-private fields. Pause saves the playback position and resume
 * reloads the video from it, and releasePlayer drops the player, fragment and pending progress
 * callbacks on destroy.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.Stub;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.Date;

public class LiveVideoPlayAct extends BaseActivity implements Marker {

    /**
     * FullScreenClickListener logs under this tag as well.
     */
    static final String TAG = LiveVideoPlayAct.class.getName();

    // ::: UI Resources :::
    Context context;
    Stub playerHelper;
    DeviceUtils deviceUtil;
    PreferenceHelper prefs;
    RecyclerView videoList;
    TextView moreView, titleView, timeView;
    SeekBar seekBar;
    ImageView playButton, fullScreenButton, smallScreenButton, extraLargeButton;
    LinearLayout videoControl;
    LinearLayout videoInfoLayout;
    ReadMoreTextView descView;

    // ::: Flags :::
    boolean isFullScreen = false;
    /**
     * Cleared when a result for request code 5 or 6 comes back in onActivityResult.
     */
    public boolean overlayPending = false;
    /**
     * savedPosition is the offset in milliseconds captured by onPause while playing and handed to
     * loadVideo in onResume; it starts at 0.
     */
    int pendingSeek = 0, savedPosition = 0;

    // ::: Data :::
    int playState;
    int lastPosition;
    String videoUrl;
    String subjectName;
    String subjectId;
    String courseId;
    String videoName;
    String videoDesc;

    // ::: Player :::
    com.google.android.youtube.player.YouTubePlayer player;
    /**
     * Looked up from the layout in onCreate and set to null by releasePlayer, so nothing running
     * after destroy can rely on it.
     */
    YouTubePlayerFragment youTubeFragment;

    // ::: Progress updates :::
    Handler handler = null;
    /**
     * Both the handler above and this runnable are nulled by releasePlayer; the handler exists
     * only once onCreate gets past the API key check.
     */
    Runnable progressRunnable;

    {
        // The instance initializer runs during construction, so the runnable exists before
        // onCreate and before any listener can post it.
        progressRunnable = new ProgressUpdater(this);
    }

    /**
     * Splits milliseconds with integer division and shows the hour part only when non-zero:
     * 3725000 ms gives 3725 s, 62 min and 1 h and prints 1:02:05, while 65000 ms prints 01:05.
     */
    private String formatTime(int millis) {
        try {
            int seconds = millis / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;

            return (hours == 0 ? "" : hours + ":")
                    + String.format("%02d:%02d", minutes % 60, seconds % 60);
        } catch (Exception e) {
            LogUtils.logError(TAG, "formatTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    /**
     * Shows time left rather than time elapsed: duration 600000 ms and position 150000 ms leave
     * 450000 ms, shown as 07:30. Without a player the view is left unchanged.
     */
    final void displayCurrentTime() {
        try {
            int totalDurationMs = player == null ? 0 : player.getDurationMillis();
            int videoProgressMs = player == null ? 0 : player.getCurrentTimeMillis();
            int remainingMs = totalDurationMs - videoProgressMs;
            if (player == null)
                return;
            timeView.setText(formatTime(remainingMs));
        } catch (Exception e) {
            LogUtils.logError(TAG, "displayCurrentTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // ..............................  Load upcoming free sessions ...............................
    private void loadVideos() {
        // Fetches free Session videos of the current course and subject, leaving out the video
        // being played by name, newest update first. The pointers are built from ids alone without
        // fetching them, and include() makes the callback receive the course and subject rows
        // filled in. LiveVideosFindCallback handles the results; without a network only a toast is
        // shown.
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                query.whereNotContainedIn("VideoName", Arrays.asList(videoName));
                query.orderByDescending("updatedAt");
                // ::: Check paid/demo :::
                query.whereEqualTo("VideoPaidType", "Free");
                query.whereEqualTo("Type", "Session");
                // new Date() is the device clock at query time, so sessions that have already
                // started are excluded.
                query.whereGreaterThanOrEqualTo("StartDateTime", new Date());

                query.include("CoursePtr");
                query.include("SubjectsPtr");

                LogUtils.logInfo(TAG, "I/P getVideos =*==");
                query.findInBackground(new LiveVideosFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Pending progress callbacks are removed while the handler reference still exists, then all
     * references are dropped, so later calls such as displayCurrentTime see a null player and
     * return early.
     */
    public void releasePlayer() {
        try {
            if (player != null) {

                player.release();
            }
            player = null;
            youTubeFragment = null;
            if (handler != null && progressRunnable != null)
                handler.removeCallbacks(progressRunnable);
            handler = null;
            progressRunnable = null;
        } catch (Exception e) {
            LogUtils.logError(TAG, "releasePlayer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; onCreate
     * calls it right after setting the layout.
     */
    public void findViews() {
        moreView = findViewById(R.id.tvVideoMore);
        titleView = findViewById(R.id.tvVideoName);
        descView = findViewById(R.id.rmtvVidDesc);
        timeView = findViewById(R.id.play_time);
        playButton = findViewById(R.id.play_video);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        videoControl = findViewById(R.id.video_control);
        smallScreenButton = findViewById(R.id.ivSmallScreen);
        extraLargeButton = findViewById(R.id.ivExtraLarge);
        videoInfoLayout = findViewById(R.id.llVideoListInfo);
        videoList = findViewById(R.id.rvVideos);
        seekBar = findViewById(R.id.video_seekbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:     // Check whether drawing over other apps is allowed
                try {
                    // The pending flag is reset whichever way the user answered, before the
                    // permission itself is checked.
                    overlayPending = false;
                    boolean allowed = true;
                    if (Build.VERSION.SDK_INT >= 23)  // Verifying permission (Android M or higher)
                        allowed = Settings.canDrawOverlays(this);
                    if (allowed)
                        playerHelper.run();
                    else playerHelper.run();
                } catch (Exception e) {
                    LogUtils.logError(TAG, "onActivityResult requestCode=5 e *==" + e);
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                try {
                    overlayPending = false;
                } catch (Exception e) {
                    LogUtils.logError(TAG, "onActivityResult requestCode=6 e *==" + e);
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Full screen is left in two presses: when the control bar is hidden the first press only
     * shows it and clears the window full-screen flag; the next press restores portrait and the
     * normal layout. Outside full screen the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        LogUtils.logInfo(TAG, " onBackPressed *==");
        try {
            if (isFullScreen) {
                if (videoControl.getVisibility() == View.GONE) {
                    videoControl.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout.LayoutParams fragmentLayout = (RelativeLayout.LayoutParams) youTubeFragment.getView().getLayoutParams();
                    // The player goes back to full width with its own height.
                    fragmentLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    fragmentLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    youTubeFragment.getView().setLayoutParams(fragmentLayout);
                    RelativeLayout.LayoutParams videoControlParams = (RelativeLayout.LayoutParams) videoControl.getLayoutParams();
                    videoControlParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Re-anchors the control bar under the player by the player view's id,
                    // reversing the full-screen click.
                    videoControlParams.addRule(RelativeLayout.BELOW, youTubeFragment.getView().getId());
                    videoControl.setLayoutParams(videoControlParams);
                    RelativeLayout.LayoutParams layoutParamsBG = (RelativeLayout.LayoutParams) youTubeFragment.getView().getLayoutParams();
                    // Removing ABOVE frees the player from the bar it was pinned over in full
                    // screen.
                    layoutParamsBG.removeRule(RelativeLayout.ABOVE);
                    youTubeFragment.getView().setLayoutParams(layoutParamsBG);
                    fullScreenButton.setVisibility(View.VISIBLE);
                    smallScreenButton.setVisibility(View.GONE);
                    extraLargeButton.setVisibility(View.GONE);
                    videoInfoLayout.setVisibility(View.VISIBLE);
                    // Cleared last, so an exception part way through leaves the flag set and a
                    // later back press runs the restore again.
                    isFullScreen = false;
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onBackPressed e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only calls through and logs; no layout is changed here when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            LogUtils.logInfo(TAG, " onConfigurationChanged *==");
        } catch (Exception e) {
            LogUtils.logError(TAG, "onConfigurationChanged ex *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            String servicesData, youtubeAPIKey = "";
            setContentView(R.layout.act_live_video_play);
            // NOSENSOR keeps the sensor from rotating the screen; the full-screen and back
            // handlers set landscape and portrait explicitly instead.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            // ::: Assign views :::
            findViews();
            context = this;
            deviceUtil = new DeviceUtils(this);
            prefs = new PreferenceHelper(context);

            // ::: Init video list :::
            videoList.setLayoutManager(new LinearLayoutManager(context));

            // Without extras getExtras returns null and the next line throws; the catch below then
            // shows the error toast and no player is set up. Key case matters: courseId starts
            // lowercase, the others uppercase.
            Bundle bundle = getIntent().getExtras();
            courseId = bundle.getString("courseId");
            subjectId = bundle.getString("SubjectId");
            subjectName = bundle.getString("SubjectName");
            videoUrl = bundle.getString("VideoUrl");
            videoName = bundle.getString("VideoName");
            videoDesc = bundle.getString("VideoDesc");

            youTubeFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubePlayerFragment);

            // ::: load YoutubeAPI key :::
            servicesData = prefs.getString("SoftConfigSavedData", "");
            // The saved config is a JSON string; a missing or JSON-null YoutubeAPIKey leaves the
            // key empty.
            if (servicesData != null && !servicesData.isEmpty()) {
                org.json.JSONObject jsonObjectResult = new org.json.JSONObject(servicesData);
                if (jsonObjectResult.has("YoutubeAPIKey") && !jsonObjectResult.isNull("YoutubeAPIKey"))
                    youtubeAPIKey = jsonObjectResult.getString("YoutubeAPIKey");
            }
            // Without a key the method stops here, so the player, titles, seek bar, handler, play
            // button and list query are never set up.
            if (youtubeAPIKey == null || youtubeAPIKey.isEmpty()) {
                // YoutubeAPI key not available
                Toast.makeText(LiveVideoPlayAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // ::: Initialize player :::
            youTubeFragment.initialize(youtubeAPIKey, new LiveVideoInitListener(this));
            // ::: Set desc :::
            titleView.setText(videoName);
            descView.setText(videoDesc);

            // ....... UI click Listeners .......
            seekBar.setOnSeekBarChangeListener(new LiveVideoSeekBarListener(this));

            // The no-argument Handler binds to the looper of the calling main thread, so posted
            // progress work runs on the UI thread.
            handler = new Handler();

            playButton.setOnClickListener(new PlayPauseClickListener2(this));

            loadVideos();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(LiveVideoPlayAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        try {
            LogUtils.logInfo(TAG, "onDestroy *==");
            // releasePlayer runs before super.onDestroy so the player and queued callbacks are
            // gone while the activity still exists.
            releasePlayer();
            super.onDestroy();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onDestroy e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            LogUtils.logInfo(TAG, " onPause *==");
            // The position is saved only when the video is actually playing; otherwise
            // savedPosition keeps its previous value.
            if (player != null && player.isPlaying()) {
                savedPosition = player.getCurrentTimeMillis();
                player.pause();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onPause e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            LogUtils.logInfo(TAG, " onResume *==");

            // Reloads the same video from savedPosition and starts playback; when no player has
            // been assigned yet nothing happens.
            if (player != null && videoUrl != null) {
                player.loadVideo(videoUrl, savedPosition);
                player.play();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onResume e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only logs; leaving the screen is otherwise handled by onPause.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            LogUtils.logInfo(TAG, " onUserLeaveHint *==");
        } catch (Exception e) {
            LogUtils.logError(TAG, "onUserLeaveHint e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
