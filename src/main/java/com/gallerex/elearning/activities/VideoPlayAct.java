/*
 * Plays one YouTube video with custom controls and lists other videos of the same course and
 * subject. onCreate binds the views and reads the YouTube API key from the soft-config JSON that
 * splash saved in preferences. It then initialises the player fragment with PlayerInitListener,
 * reads the video details from the intent extras and starts the list query, whose results go to
 * VideoListFindCallback. The playback position is saved in onPause and reused in onResume.
 * releasePlayer, run from onDestroy, frees the player and stops the progress runnable.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.google.android.youtube.player.YouTubePlayer;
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

import org.json.JSONObject;

public class VideoPlayAct extends BaseActivity implements Marker {
    static final String TAG;
    Context context;
    String courseId;
    String subjectId;
    String subjectName;
    String videoUrl;
    String videoName;
    String videoDesc;
    String topic;
    String videoPaidType;
    TextView moreView;
    TextView titleView;
    ReadMoreTextView descView;
    TextView playTimeView;
    SeekBar seekBar;
    ImageView playButton;
    ImageView fullScreenButton;
    LinearLayout controlLayout;
    int unusedCounter;
    int unusedOffset;
    int unusedFlag;
    LinearLayout videoListInfo;
    RecyclerView videosList;
    Handler handler;
    ImageView smallScreenButton;
    /**
     * Read by onBackPressed, which sets it back to false when it restores the normal layout.
     */
    boolean isFullScreen;
    YouTubePlayerFragment playerFragment;
    YouTubePlayer youtubePlayer;
    ImageView extraLargeButton;
    PreferenceHelper prefs;
    DeviceUtils networkUtils;
    /**
     * Created in the constructor; releasePlayer removes it from the handler and nulls both.
     */
    Runnable progressRunnable;
    /**
     * Run when a result for request code 5 arrives and this is set.
     */
    Stub overlayPermissionHelper;
    /**
     * Milliseconds captured in onPause while playing; onResume reloads the video from here, and it
     * stays 0 if the video was never paused mid-play.
     */
    int resumePosition;
    /**
     * Cleared when a result for request code 5 or 6 arrives.
     */
    public boolean overlayPending;

    static {
        TAG = "com.gallerex.elearning.activities.VideoPlayAct";
    }

    public VideoPlayAct() {
        this.topic = "";
        this.unusedFlag = 0;
        this.handler = null;
        this.isFullScreen = false;
        this.resumePosition = 0;
        this.overlayPending = false;
        this.videoPaidType = "";
        // The runnable exists before onCreate, but the handler that posts it is only created in
        // onCreate.
        this.progressRunnable = new VideoProgressUpdater(this);
    }

    /**
     * Formats milliseconds as mm:ss, with an unpadded hour and colon in front when at least one
     * hour is present; 3,725,000 ms gives 3725 s and 62 min, so 1:02:05, while 65,000 ms gives
     * 01:05. Fractions of a second are dropped.
     */
    private String formatTime(int ms) {
        try {
            int totalSec = ms / 1000;
            int totalMin = totalSec / 60;
            int hour = totalMin / 60;
            String hourStr = "";
            if (hour != 0) {
                hourStr = hour + ":";
            }
            int min = totalMin % 60;
            int sec = totalSec % 60;
            return hourStr + String.format("%02d:%02d", min, sec);
        } catch (Exception e) {
            LogUtils.logError(TAG, "formatTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Shows the remaining time, not the elapsed time, and restarts the video at position 0 when it
     * nears the end, so playback loops.
     */
    final void updateTimeDisplay() {
        try {
            if (youtubePlayer != null) {
                String time = formatTime(youtubePlayer.getDurationMillis() - youtubePlayer.getCurrentTimeMillis());
                playTimeView.setText(time);
                // Reload the video from the start once the remaining time is about to run out
                boolean isEnd = time.equals("00:01") || time.equals("00:00:01") || time.equals("00:00") || time.equals("00:00:00");
                // Any remaining time under two seconds matches: 1,500 ms gives 1 s, formats as
                // 00:01 and triggers the reload.
                if (isEnd && youtubePlayer != null && videoUrl != null) {
                    youtubePlayer.loadVideo(videoUrl, 0);
                    youtubePlayer.play();
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "displayCurrentTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds other videos for the same app config, course and subject, newest update first, and
     * leaves out the playing one by excluding its name. Topic and paid type narrow the query only
     * when non-empty. Without a network it only shows a toast.
     */
    private void loadVideos() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                // The app filter points at a fixed object id in elearning_BuildConfig.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("SubjectsPtr", ParseObject.createWithoutData("elearning_Subjects", subjectId));
                query.whereEqualTo("Type", "Video");
                if (topic != null && !topic.isEmpty()) {
                    query.whereEqualTo("Topic", topic);
                }
                if (videoPaidType != null && !videoPaidType.isEmpty()) {
                    query.whereEqualTo("VideoPaidType", videoPaidType);
                }
                query.whereNotContainedIn("VideoName", Arrays.asList(new String[]{videoName}));
                query.orderByDescending("updatedAt");
                // The includes make each result arrive with its course and subject objects filled
                // in.
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                LogUtils.logInfo(TAG, "I/P getVideos =*==");
                query.findInBackground(new VideoListFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 5 clears the pending flag and runs the helper when one is set; request
            // code 6 only clears the flag.
            if (requestCode == 5) {
                overlayPending = false;
                if (overlayPermissionHelper != null) {
                    Stub inputHandler = this.overlayPermissionHelper;
                    if (Build.VERSION.SDK_INT < 23) {
                        inputHandler.run();
                    } else if (Settings.canDrawOverlays(this)) {
                        inputHandler.run();
                    } else {
                        inputHandler.run();
                    }
                }
            } else if (requestCode == 6) {
                overlayPending = false;
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult requestCode=" + requestCode + " e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.logInfo(TAG, " onBackPressed *==");
        try {
            // In full screen, the first back press brings back hidden controls and the next
            // restores the normal layout; only outside full screen does back close the screen.
            if (isFullScreen) {
                // 8 is View.GONE; clearing flag 1024, the window's full-screen flag, brings back
                // the status bar.
                if (controlLayout.getVisibility() == 8) {
                    controlLayout.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(1024);
                } else {
                    // 1 is portrait; the player goes back to full width (-1) and wrapped height
                    // (-2).
                    setRequestedOrientation(1);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                    params.width = -1;
                    params.height = -2;
                    playerFragment.getView().setLayoutParams(params);
                    RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
                    // Rule 12 pinned the controls to the parent bottom; rule 3 places them below
                    // the player instead.
                    controlParams.removeRule(12);
                    controlParams.addRule(3, playerFragment.getView().getId());
                    controlLayout.setLayoutParams(controlParams);
                    RelativeLayout.LayoutParams fragmentParams = (RelativeLayout.LayoutParams) playerFragment.getView().getLayoutParams();
                    // Removing rule 2 stops the player being laid out above the controls, which
                    // now sit below it.
                    fragmentParams.removeRule(2);
                    playerFragment.getView().setLayoutParams(fragmentParams);
                    fullScreenButton.setVisibility(View.VISIBLE);
                    smallScreenButton.setVisibility(View.GONE);
                    extraLargeButton.setVisibility(View.GONE);
                    videoListInfo.setVisibility(View.VISIBLE);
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only logs; no layout work is done here when the configuration changes.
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
            setContentView(R.layout.act_video_play);
            LogUtils.logInfo(TAG, "onCreate *==");
            // 5 asks for an orientation that ignores the sensor.
            setRequestedOrientation(5);
            // Views must be bound before the layout manager, texts and listeners below are set.
            bindViews();
            context = this;
            networkUtils = new DeviceUtils(this);
            prefs = new PreferenceHelper(context);
            videosList.setLayoutManager(new LinearLayoutManager(context));
            playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubePlayerFragment);
            String configData = prefs.getString("SoftConfigSavedData", "");
            String apiKey = "";
            if (configData != null && !configData.isEmpty()) {
                JSONObject jsonObj = new JSONObject(configData);
                if (jsonObj.has("YoutubeAPIKey") && !jsonObj.isNull("YoutubeAPIKey")) {
                    apiKey = jsonObj.getString("YoutubeAPIKey");
                }
            }
            // A missing, empty or null key ends onCreate here with a toast, leaving the extras
            // unread, the handler null and no list loaded.
            if (apiKey == null || apiKey.isEmpty()) {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return;
            }
            playerFragment.initialize(apiKey, new PlayerInitListener(this));
            // Null extras throw here and end in the catch's error toast.
            Bundle extras = getIntent().getExtras();
            courseId = extras.getString("courseId");
            subjectId = extras.getString("SubjectId");
            subjectName = extras.getString("SubjectName");
            videoUrl = extras.getString("VideoUrl");
            videoName = extras.getString("VideoName");
            videoDesc = extras.getString("VideoDesc");
            // topic keeps its empty default unless the extra is present; a null VideoPaidType
            // becomes empty so loadVideos skips that filter.
            if (extras.containsKey("topic")) {
                topic = extras.getString("topic");
            }
            if (extras.containsKey("VideoPaidType")) {
                videoPaidType = extras.getString("VideoPaidType");
                if (videoPaidType == null) {
                    videoPaidType = "";
                }
            }
            titleView.setText(videoName);
            descView.setText(videoDesc);
            seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
            handler = new Handler();
            playButton.setOnClickListener(new PlayPauseClickListener(this));
            // Runs last so the video name, topic and paid type are set before the query is built.
            loadVideos();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        try {
            LogUtils.logInfo(TAG, "onDestroy *==");
            // Releases the player and stops the progress updates before the activity is torn down.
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
            // Only a playing video saves its position; otherwise resumePosition keeps its previous
            // value.
            if (youtubePlayer != null && youtubePlayer.isPlaying()) {
                resumePosition = youtubePlayer.getCurrentTimeMillis();
                youtubePlayer.pause();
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
            // Reloads the video and seeks to resumePosition rather than resuming; nothing happens
            // while the player is still null.
            if (youtubePlayer != null && videoUrl != null) {
                youtubePlayer.loadVideo(videoUrl, resumePosition);
                youtubePlayer.play();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onResume e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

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

    /**
     * Releases the player, then nulls the player and fragment and removes any pending progress
     * callback so no update runs against a released player. A second call does nothing more,
     * because each step checks for null.
     */
    public void releasePlayer() {
        try {
            if (youtubePlayer != null) {
                youtubePlayer.release();
            }
            youtubePlayer = null;
            playerFragment = null;
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
            handler = null;
            progressRunnable = null;
        } catch (Exception e) {
            LogUtils.logError(TAG, "releasePlayer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the widgets from act_video_play, so it must run after setContentView.
     */
    public void bindViews() {
        moreView = (TextView) findViewById(R.id.tvVideoMore);
        titleView = (TextView) findViewById(R.id.tvVideoName);
        descView = (ReadMoreTextView) findViewById(R.id.rmtvVidDesc);
        playTimeView = (TextView) findViewById(R.id.play_time);
        playButton = (ImageView) findViewById(R.id.play_video);
        fullScreenButton = (ImageView) findViewById(R.id.ivFullScreen);
        controlLayout = (LinearLayout) findViewById(R.id.video_control);
        smallScreenButton = (ImageView) findViewById(R.id.ivSmallScreen);
        extraLargeButton = (ImageView) findViewById(R.id.ivExtraLarge);
        videoListInfo = (LinearLayout) findViewById(R.id.llVideoListInfo);
        videosList = (RecyclerView) findViewById(R.id.rvVideos);
        seekBar = (SeekBar) findViewById(R.id.video_seekbar);
    }
}
