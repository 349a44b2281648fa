/*
 * Plays one lecture video with ExoPlayer, from a downloaded local MP4, an HLS stream or a
 * progressive remote file. startVideo reads the launching intent and either records the source in
 * playingSource or asks the server for stream URLs. onStart then builds the player through
 * playOnlineVideo or playOfflineVideo, and onStop releases it after saving the window index and
 * position so the next start can seek back. The player is kept in a static field that the static
 * broadcast receiver uses to toggle play and pause. A background task downloads the original file
 * into private storage under a temporary name, renames it, then queries the Parse local datastore,
 * while a spinner sets playback speed through PlaybackParameters.
 */
package com.gallerex.elearning.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.network.ApiClient;
import com.gallerex.elearning.network.ModelResultListener;
import com.gallerex.elearning.models.VideoInfoResponse;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Implements ModelResultListener so ApiClient can hand the GetVideoInfo answer to onResult, and
 * OnItemSelectedListener so the speed spinner reports its choice here.
 */
public class HLSVideoPlayAct extends BaseActivity implements Marker, ModelResultListener, AdapterView.OnItemSelectedListener {

    static final String TAG = HLSVideoPlayAct.class.getName();

    /**
     * Static so the static PIPModeReceiver can read and flip it. Only the receiver updates it;
     * playOnlineVideo and playOfflineVideo call setPlayWhenReady on the player directly and leave
     * this flag as it was.
     */
    static boolean playWhenReady = true;

    /**
     * Walks this app's own tasks from getAppTasks and moves the first one whose base intent
     * carries CATEGORY_LAUNCHER to the front. If no task matches, nothing happens. The null check
     * is needed because Intent.getCategories returns null when an intent has no categories.
     */
    public static void bringLauncherToFront(Context context) {
        LogUtils.logInfo(TAG, "navToLauncherTask  *==");
        final ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            Set<String> myCategories = task.getTaskInfo().baseIntent.getCategories();
            if (myCategories != null) {
                if (myCategories.contains(Intent.CATEGORY_LAUNCHER)) {
                    // Stops at the first match, so at most one task is moved.
                    task.moveToFront();
                    break;
                }
            }
        }
    }

    /**
     * Static so PIPModeReceiver, which holds no reference to the activity, can reach the current
     * player. releasePlayer, onNewIntent and playOfflineVideo release it and set it to null.
     */
    public static SimpleExoPlayer player;
    ImageView backArrow;
    TextView titleView;
    RelativeLayout parentLayout;
    ImageView downloadButton;
    ImageView downloadedButton;
    PlayerView playerView;
    LinearLayout decreaseSpeedButton;
    LinearLayout increaseSpeedButton;
    LinearLayout speedSettingLayout;
    ProgressBar progressBar;
    ImageView fullScreenButton;
    RelativeLayout videoPlayerLayout;
    Toolbar toolbar;
    RelativeLayout videoDataLayout;
    ReadMoreTextView descriptionView;
    RelativeLayout videoContainerLayout;
    Spinner speedSpinner;
    /**
     * The four string fields start as "" so the equals and isEmpty checks in startVideo and
     * playOnlineVideo never run on null; startVideo also replaces null extras with "".
     */
    String videoUrl = "";
    String videoType = "";
    String videoObjectId = "";
    String videoDescription = "";
    Context context;
    /**
     * Read only by playOfflineVideo, where it decides whether the local file starts playing as
     * soon as it is ready.
     */
    private boolean autoPlay = true;
    /**
     * currentWindow and playbackPosition hold the resume point. releasePlayer and playOfflineVideo
     * copy them from the outgoing player and onNewIntent zeroes them. Any value other than -1
     * makes the next player seek, so the default 0 also seeks on the first start, to (0, 0).
     */
    private int currentWindow;
    private long playbackPosition;
    /**
     * Recomputed each time a player is built. It decides whether to seek and is passed inverted as
     * the resetPosition argument of prepare.
     */
    boolean hasStartPosition = false;
    String subjectId, subjectName, videoName, courseId;
    File offlineVideoFile;
    DeviceUtils networkUtils;
    ProgressDialogHelper progressHelper;
    /**
     * "Online", "Offline" or empty. onStart reads it to choose which player to rebuild, and an
     * empty value means onStart builds nothing.
     */
    String playingSource = "";
    /**
     * Set by onItemSelected and applied to the current player by applyPlaybackSpeed.
     */
    float playbackSpeed = 1.0f;
    Dialog fullscreenDialog;
    /**
     * Set by openFullscreenDialog and cleared by closeFullscreenDialog.
     * onPictureInPictureModeChanged reads it to decide whether the speed controls come back.
     */
    boolean isFullscreen;
    boolean allowPip = true;
    boolean allowSpeedChange = true;
    /**
     * Read in onBackPressed to choose between finishing this screen and bringing the launcher task
     * forward.
     */
    boolean returnToLauncher = false;
    /**
     * URL handed to ExoPlayer in playOnlineVideo. onResult fills it from item 0 of the
     * GetVideoInfo answer, and playOnlineVideo overwrites it with videoUrl for Vim and
     * originalFileUrl for Original.
     */
    String playUrl = "";
    /**
     * Read by showFormatDialog. Each entry must hold width and height keys, or building the labels
     * throws.
     */
    org.json.JSONArray formatList;
    /**
     * Items 1 and 2 of the GetVideoInfo answer, stored by onResult.
     */
    String sdUrl = "", hdUrl = "";
    PIPModeReceiver pipModeReceiver;
    /**
     * Taken from the OriginalFileURL extra only when type is Original. playOnlineVideo plays it as
     * a progressive file, and downloadVideo always downloads it.
     */
    String originalFileUrl = "";
    PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Spinner entries in order. onItemSelected maps the label back to a float, so positions 0 to
     * 10 stand for 1.0 to 2.0 in steps of 0.1; position 3, for example, gives 1.3.
     */
    String[] speedLabels = {"1.0x", "1.1x", "1.2x", "1.3x", "1.4x", "1.5x", "1.6x", "1.7x", "1.8x", "1.9x", "2.0x"};
    /**
     * Guards downloadVideo, showFormatDialog and showSizeDialog so they do nothing while a
     * VideoDownloadTask runs.
     */
    boolean isDownloading = false;

    /**
     * Registered in initViews for the action pauseorplayvideo. Each broadcast flips the shared
     * playWhenReady flag and applies the new value to the static player, so two broadcasts return
     * to the starting state. A broadcast that arrives while player is null changes nothing, not
     * even the flag.
     */
    public static class PIPModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtils.logInfo("PIPModeReceiver", "PIPModeReceiver: onReceive*==");
                if (player != null) {
                    if (playWhenReady) {
                        playWhenReady = false;
                        player.setPlayWhenReady(false);
                    } else {
                        playWhenReady = true;
                        player
                                .setPlayWhenReady(true);
                    }
                    player.getPlaybackState();
                }
            } catch (Exception e) {
                LogUtils.logError("PIPModeReceiver", "onReceived e *==" + e);
            }
        }
    }

    /**
     * Handles only the GetVideoInfo request code; other codes are ignored and the progress dialog
     * stays up. Expects data[0].items to hold at least three entries: index 0 becomes playUrl, 1
     * sdUrl and 2 hdUrl. A shorter list, or empty data, throws into the catch, which hides the
     * progress dialog and shows a generic error instead of playing.
     */
    @Override
    public void onResult(String REQUEST_CODE, VideoInfoResponse videoInfoResponse) {
        if (REQUEST_CODE.equals("GetVideoInfo")) {
            try {
                progressHelper.hideProgress();
                LogUtils.logInfo(TAG, "O/P GetVideoInfo response *==" + videoInfoResponse);
                if (videoInfoResponse != null) {
                    // Gson is used only to log the response as JSON.
                    com.google.gson.Gson jsonSerializer = new com.google.gson.Gson();
                    LogUtils.logInfo(TAG, "O/P GetVideoInfo *==" + jsonSerializer.toJson(videoInfoResponse));
                    List<VideoInfoResponse.VideoInfoItem> responseList = videoInfoResponse.getData().get(0).getItems();
                    playUrl = responseList.get(0).getUrl();
                    sdUrl = responseList.get(1).getUrl();
                    hdUrl = responseList.get(2).getUrl();
                    LogUtils.logInfo(TAG, "onlineVideoPlay called from GetVideoInfo*==");
                    // Hlss3 is neither Vim nor Original, so playOnlineVideo keeps item 0 as
                    // playUrl. It also sets playingSource to Online, so each later onStart
                    // rebuilds this stream.
                    playOnlineVideo();
                } else {
                    Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "O/P GetVideoInfo  e *==" + e);
                if (progressHelper != null) {
                    progressHelper.hideProgress();
                }
                Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads one file over HTTP into private app storage on a background thread and reports
     * percentage progress to progressBar. It is an inner class so it can reach the activity's
     * context, progressBar and isDownloading. objectId is captured when the task is built, so if
     * onNewIntent later changes videoObjectId, the file name this task writes does not change.
     */
    public class VideoDownloadTask extends AsyncTask<String, Integer, Boolean> {
        final HLSVideoPlayAct activity = HLSVideoPlayAct.this;
        String downloadUrl = null;
        File tempFile = null;
        final String objectId = videoObjectId;

        /**
         * Runs on the calling thread inside downloadVideo, so the bar is visible and isDownloading
         * is true before execute. That is what makes the guards reject a second download.
         */
        public VideoDownloadTask(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            progressBar.setVisibility(View.VISIBLE);
            isDownloading = true;
            LogUtils.logInfo(TAG, "download fullPath*==" + downloadUrl);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(progress[0]);
        }

        @Override
        protected Boolean doInBackground(String... path) {
            int count;
            try {
                int fileLength;
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                int responseCode = connection.getResponseCode();
                final int doRedirect;
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    LogUtils.logInfo(TAG, "*== Server returned HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage());
                    // Only 302, 301 and 303 count as redirects. Any other non-200 status goes
                    // straight to getInputStream, which throws for error statuses, so the task
                    // returns false.
                    doRedirect = (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER) ? 1 : 0;

                } else {
                    doRedirect = 0;
                }
                if (doRedirect != 0) {
                    String newUrl = connection.getHeaderField("Location");
                    String cookies = connection.getHeaderField("Set-Cookie");
                    // Follows exactly one hop. The new connection carries the first response's
                    // Set-Cookie value as Cookie, plus fixed language, agent and referer headers.
                    connection = (HttpURLConnection) new URL(newUrl).openConnection();
                    connection.setRequestProperty("Cookie", cookies);
                    connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                    connection.addRequestProperty("User-Agent", "Mozilla");
                    connection.addRequestProperty("Referer", "google.com");
                    LogUtils.logInfo(TAG, "*== Redirect to URL : " + newUrl);
                }
                // Writes to objectId.mp4-Temp in the app files directory, so a partly written file
                // never carries the .mp4 name that startVideo looks for.
                FileOutputStream fos = context.openFileOutput(objectId + ".mp4-Temp", Context.MODE_PRIVATE);
                InputStream input = connection.getInputStream();
                fileLength = connection.getContentLength();
                // Reads up to 1024 bytes at a time, and each read publishes a new percentage.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 is computed in long and does not overflow
                    // for files past about 21 MB. With fileLength 2048 and two full 1024-byte
                    // reads, progress goes 50, then 100.
                    publishProgress((int) (total * 100 / fileLength));
                    fos.write(data, 0, count);
                }
                fos.close();
                input.close();
                return true;

            } catch (Exception e) {
                LogUtils.logError(TAG, "doInBackground *==" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                LogUtils.logInfo(TAG, "download complete *==");
                progressBar.setVisibility(View.GONE);
                if (result) {
                    // Runs on the UI thread. The rename result is not trusted by itself: the
                    // target file is checked again before the local-datastore query on
                    // elearning_Videos, where VideoUrl must equal objectId.
                    File tempVideoFile = new File(context.getFilesDir(), objectId + ".mp4-Temp");
                    if (tempVideoFile.exists()) {
                        // offlineVideoFile is pointed at objectId.mp4, the same name startVideo
                        // checks, so on the next start this video is found as downloaded.
                        offlineVideoFile
                                = new File(context.getFilesDir(), objectId + ".mp4");
                        tempVideoFile.renameTo(offlineVideoFile);

                        File checkFile = new File(context.getFilesDir(), objectId + ".mp4");
                        if (checkFile.exists()) {

                            ParseQuery<ParseObject> query1 = ParseQuery
                                    .getQuery("elearning_Videos");
                            query1.fromLocalDatastore();
                            query1.whereEqualTo("VideoUrl", objectId);
                            // findInBackground runs the local datastore query off the UI thread
                            // and hands the matches to VideoDeleteCallback2, which receives this
                            // task.
                            query1.findInBackground(new VideoDeleteCallback2(this));
                        }
                    }
                }
                isDownloading = false;

            } catch (Exception e) {
                LogUtils.logError(TAG, "onPostExecute *==" + e.getMessage());
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            } finally {
                LogUtils.logInfo(TAG, "finally *==");
                isDownloading = false;

            }


        }

    }

    /**
     * Builds a new player with adaptive track selection and attaches it to playerView, then
     * chooses the source, seeks and prepares. Vim plays videoUrl and Original plays
     * originalFileUrl; any other type, including Hlss3, keeps the playUrl set by onResult.
     * Original is loaded as a progressive file and every other type as an HLS playlist. Any
     * exception shows a generic error toast.
     */
    final void playOnlineVideo() {
        try {
            LogUtils.logInfo(TAG, "onlineVideoPlay called *==");
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            playerView.setPlayer(player);
            DefaultHttpDataSourceFactory dataSourceFactory =
                    new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "app-name"));
            playingSource = "Online";
            // Example: after releasePlayer saved window 0 and position 42000, the check is true
            // and playback resumes at 42 seconds of window 0.
            hasStartPosition = currentWindow != -1;
            LogUtils.logInfo(TAG, "haveStartPosition *==" + hasStartPosition);
            LogUtils.logInfo(TAG, "currentWindow *==" + currentWindow);
            LogUtils.logInfo(TAG, "playbackPosition *==" + playbackPosition);
            // Seeking before prepare and passing resetPosition false keeps that seek. Passing true
            // would drop it and start from the default position.
            if (hasStartPosition) {
                player.seekTo(currentWindow, playbackPosition);
            }
            if (videoType.equals("Vim")) {
                playUrl = videoUrl;
            } else if (videoType.equals("Original")) {
                playUrl = originalFileUrl;
            }
            LogUtils.logInfo(TAG, "video play url *==" + playUrl);
            MediaSource mediaSource;
            if (videoType.equals("Original")) {
                // DefaultDataSourceFactory handles http as well as file and content URIs, and is
                // given a fresh bandwidth meter for this source.
                DefaultDataSourceFactory okHttpDataSourceFactory
                        = new DefaultDataSourceFactory(context, Util.getUserAgent(context,
                        getString(R.string.app_name)), new DefaultBandwidthMeter());
                mediaSource = new ProgressiveMediaSource.Factory(okHttpDataSourceFactory)
                        .createMediaSource(Uri.parse(playUrl));
            } else {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(playUrl));
            }
            player.prepare(mediaSource, !hasStartPosition, false);
            // Starts as soon as it is ready, regardless of autoPlay and of the playWhenReady flag.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            LogUtils.logError(TAG, "initializePlayer e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays offlineVideoFile. When an old player exists, its window and position are saved before
     * it is released, so switching from a stream to the downloaded copy resumes at the same point.
     * On API 24 and up the file is played through a content URI from the app's FileProvider
     * authority, and below that through a plain file URI.
     */
    final void playOfflineVideo() {
        try {
            LogUtils.logInfo(TAG, "offlineVideoPlay called *==");
            LogUtils.logInfo(TAG, "The file path internal storage =  *==" + offlineVideoFile.getAbsolutePath());
            if (offlineVideoFile != null) {
                Uri playableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider
                        .getUriForFile(this, "com.gallerex.elearning.NSG.provider", offlineVideoFile) : Uri.fromFile(offlineVideoFile);
                if (player != null) {
                    playbackPosition = player.getCurrentPosition();
                    currentWindow = player.getCurrentWindowIndex();
                    LogUtils.logInfo(TAG, "playbackPosition *==" + playbackPosition);
                    LogUtils.logInfo(TAG, "currentWindow *==" + currentWindow);
                    player.release();
                    player = null;
                }
                DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
                DefaultDataSourceFactory dataSourceFactory
                        = new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, "app-name"));

                // autoPlay decides whether playback starts once prepare finishes buffering.
                player.setPlayWhenReady(autoPlay);
                MediaSource videoSource
                        = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(playableUri);
                hasStartPosition = currentWindow != -1;
                if (hasStartPosition) {
                    player.seekTo(currentWindow, playbackPosition);
                }
                playingSource = "Offline";
                // Same seek-then-prepare order as playOnlineVideo, so a saved position survives.
                // The view gets the player only after prepare.
                player.prepare(videoSource, !hasStartPosition, false);
                playerView.setPlayer(player);
            } else {
                LogUtils.logError(TAG, "offLineVideoFile *== null");
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "offlineVideoPlay *==" + e.getMessage());
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }

    private void startPictureInPictureFeature() {
        try {
            LogUtils.logInfo(TAG, "startPictureInPictureFeature Called allowFloatingVideo*==false");
            // floating video is disabled, so picture-in-picture mode is never entered
            int sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            LogUtils.logError(TAG, "startPictureInPictureFeature e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In picture-in-picture, hides everything but the player and stretches playerView to fill the
     * small window. On leaving, restores the toolbar, fullscreen button and video data. The speed
     * controls come back only when isFullscreen is true, matching openFullscreenDialog, which
     * shows them.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        try {
            LogUtils.logInfo(TAG, "onPictureInPictureModeChanged Called isInPictureInPictureMode*==" + isInPictureInPictureMode);
            if (isInPictureInPictureMode) {
                fullScreenButton.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                playerView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoDataLayout.setVisibility(View.GONE);
                speedSettingLayout.setVisibility(View.GONE);
            } else {
                fullScreenButton.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                videoDataLayout.setVisibility(View.VISIBLE);
                if (isFullscreen) {
                    speedSettingLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onPictureInPictureModeChanged e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the user leaves the screen, for example with Home, before onPause. The
     * controller is hidden first so its overlay is not left on screen.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        try {
            LogUtils.logInfo(TAG, " onUserLeaveHint BuildConfig.allowFloatingVideo*==false");
            playerView.hideController();
            startPictureInPictureFeature();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onUserLeaveHint e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current window and position into currentWindow and playbackPosition before
     * releasing, so onStart can rebuild the player and seek back. Called from onStop, so the
     * decoder is freed while the screen is hidden. Does nothing when no player exists.
     */
    private void releasePlayer() {
        try {
            LogUtils.logInfo(TAG, "releasePlayer called *==");
            if (player != null) {
                playbackPosition = player.getCurrentPosition();
                currentWindow = player.getCurrentWindowIndex();
                LogUtils.logInfo(TAG, "playbackPosition *==" + playbackPosition);
                LogUtils.logInfo(TAG, "currentWindow *==" + currentWindow);
                player.release();
                player = null;
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "releasePlayer e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses this screen for another video. It clears playingSource and zeroes the resume point so
     * the new video starts at its beginning rather than at the old video's time. The old player is
     * released without saving its position, unlike releasePlayer, and startVideo then picks the
     * source from the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            LogUtils.logInfo(TAG, "onNewIntent Called *==");
            playingSource = "";
            playbackPosition = 0;
            // 0 rather than -1, so the next player still seeks, to window 0 at time 0.
            currentWindow = 0;
            if (player != null) {
                LogUtils.logInfo(TAG, "playbackPosition *==" + playbackPosition);
                LogUtils.logInfo(TAG, "currentWindow *==" + currentWindow);
                player.release();
                player = null;
            }
            startVideo(intent);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onNewIntent e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves videoPlayerLayout into a new full-size RelativeLayout inside fullscreenDialog. A view
     * can have only one parent, so removeView must come first or addView throws
     * IllegalStateException. The same PlayerView is moved, so playback goes on without a new
     * player. It also shows the speed controls and sets isFullscreen.
     */
    final void openFullscreenDialog() {
        try {
            ((ViewGroup) videoPlayerLayout.getParent()).removeView(videoPlayerLayout);
            playerView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout outerLayout = new RelativeLayout(HLSVideoPlayAct.this);
            outerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            outerLayout.addView(videoPlayerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenDialog.addContentView(outerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            speedSettingLayout.setVisibility(View.VISIBLE);
            isFullscreen = true;
            fullscreenDialog.show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "openFullscreenDialog e *==" + e);
            Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverses openFullscreenDialog. It takes videoPlayerLayout out of the dialog's layout,
     * appends it to videoContainerLayout, dismisses the dialog and hides the speed controls.
     */
    final void closeFullscreenDialog() {
        try {
            ((ViewGroup) videoPlayerLayout.getParent()).removeView(videoPlayerLayout);
            videoContainerLayout
                    .addView(videoPlayerLayout);
            isFullscreen = false;
            fullscreenDialog.dismiss();
            speedSettingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.logError(TAG, "closeFullscreenDialog e *==" + e);
            Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists each formatList entry as width x height, for example width 1280 and height 720 become
     * 1280x720, and passes the chosen index to VideoLinkDialogListener. Does nothing while a
     * download runs. Shows a no-link message when formatList is null or empty.
     */
    final void showFormatDialog() {
        try {
            if (!isDownloading) {
                if (formatList != null && formatList.length() > 0) {
                    String[] choice = new String[formatList.length()];
                    for (int index = 0; index < formatList.length(); index++) {
                        org.json.JSONObject jMap = formatList.getJSONObject(index);
                        // JSONObject.get throws when a key is missing, which lands in the catch
                        // and shows the generic error instead of a dialog.
                        String label = jMap.get("width") + "x" + jMap.get("height");
                        choice[index] = label;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(context.getString(R.string.lbl_choose_vid_res));
                    builder.setItems(choice, new VideoLinkDialogListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(this, getString(R.string.msg_down_link_available), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "showDialogue1 e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers two fixed resolution labels and passes the chosen index to VideoChoiceDialogListener.
     * Does nothing while a download runs.
     */
    final void showSizeDialog() {
        try {
            if (!isDownloading) {
                final String[] resList = new String[2];
                resList[0] = "640x320";
                resList[1] = "960x480";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(context.getString(R.string.lbl_choose_vid_res));
                builder.setItems(resList, new VideoChoiceDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "showDialogue e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads originalFileUrl whatever videoType is. Because the task constructor sets
     * isDownloading before execute, a second call is ignored until onPostExecute clears it.
     */
    final void downloadVideo() {
        try {
            if (!isDownloading) {
                new VideoDownloadTask(originalFileUrl).execute();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "showDialogue2 e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets playbackSpeed with pitch 1 on the current player, if there is one. When isChange is
     * true, it also shows a toast naming the speed.
     */
    public void applyPlaybackSpeed(boolean isChange) {
        try {
            if (player != null) {
                PlaybackParameters Ps = new PlaybackParameters(playbackSpeed, 1f);
                player.setPlaybackParameters(Ps);
            }
            if (isChange) {
                Toast toast;
                // The switch keys on String.valueOf of the float, so 1.1f gives "1.1" and matches.
                // A value outside the table, such as 1.25f giving "1.25", falls to default: the
                // toast then reports 1.0x while the player runs at 1.25.
                switch (String.valueOf(playbackSpeed)) {
                    case "1.0":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.0x", Toast.LENGTH_SHORT);
                        break;
                    case "1.1":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.1x", Toast.LENGTH_SHORT);
                        break;
                    case "1.2":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.2x", Toast.LENGTH_SHORT);
                        break;
                    case "1.3":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.3x", Toast.LENGTH_SHORT);
                        break;
                    case "1.4":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.4x", Toast.LENGTH_SHORT);
                        break;
                    case "1.5":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.5x", Toast.LENGTH_SHORT);
                        break;
                    case "1.6":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + "1.6x", Toast.LENGTH_SHORT);
                        break;
                    case "1.7":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + " 1.7x", Toast.LENGTH_SHORT);
                        break;
                    case "1.8":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + " 1.8x", Toast.LENGTH_SHORT);
                        break;
                    case "1.9":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + " 1.9x", Toast.LENGTH_SHORT);
                        break;
                    case "2.0":
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + " 2.0x", Toast.LENGTH_SHORT);
                        break;
                    default:
                        toast = Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_video_speed_setto) + " 1.0x", Toast.LENGTH_SHORT);
                        break;
                }
                toast.show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "setSpeed e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For "Hlss3", videoUrl is sent as the id. The answer arrives in onResult, which
     * hides the progress dialog.
     */
    private void getVideoInfo() {
        try {
            // Without network only a toast appears, and playingSource stays empty, so onStart
            // plays nothing for this video.
            if (DeviceUtils.isNetworkAvailable(context)) {
                // Hidden again either in onResult or in the catch below.
                progressHelper.showProgress();
                LogUtils.logInfo(TAG, "I/P GetVideoInfo videoId *==" + videoUrl);
                ApiClient appController = new ApiClient(this, this);
                // The request code must equal the string onResult compares against, or the answer
                // is ignored.
                appController.getVideoInfo("GetVideoInfo", videoUrl);
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "getVideoInfo e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires a non-empty videoUrl that contains http. A value without http is reported as still
     * encoding, and an empty one as a generic error. With network, it posts playurl set to
     * videoUrl to the ws_getVimInfo service through requestJoinMeeting, with VimInfoCallback as
     * listener. It then returns early so no error toast is shown.
     */
    private void fetchVimeoInfo() {
        try {
            Toast errorToast;
            if (!videoUrl.isEmpty()) {
                if (videoUrl.contains("http")) {
                    if (DeviceUtils.isNetworkAvailable(context)) {
                        progressHelper.showProgress();
                        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
                        params.addProperty("playurl", videoUrl);
                        LogUtils.logInfo(TAG, " I/P getVimInfo *==" + params);
                        ApiClient apiClient = new ApiClient(context, new VimInfoCallback(this));
                        apiClient.requestJoinMeeting(getString(R.string.ws_getVimInfo), params);
                        return;
                    } else {
                        errorToast = (Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT));
                    }
                } else {
                    errorToast = Toast.makeText(context,
                            getString(R.string.msg_vid_encode_in_progress), Toast.LENGTH_SHORT);
                }
            } else {
                errorToast = Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            // Each failing branch above picks exactly one toast, shown once here.
            errorToast.show();
        } catch (Exception e) {
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "getVimInfo e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Must run after setContentView, since findViewById searches the inflated layout. It does not
     * use context, which onCreate assigns only after this call.
     */
    public void initViews() {

        backArrow = findViewById(R.id.ivBackArrow);
        titleView = findViewById(R.id.tvTitle);
        parentLayout = findViewById(R.id.rlParent);
        downloadButton = findViewById(R.id.ivDownloadVideo);
        downloadedButton = findViewById(R.id.ivDownloadedVideo);
        playerView = findViewById(R.id.simpleExoPlayerView);
        decreaseSpeedButton = findViewById(R.id.llDecreaseSpeed);
        increaseSpeedButton = findViewById(R.id.llIncreaseSpeed);
        speedSettingLayout = findViewById(R.id.llSpeedSetting);
        progressBar = findViewById(R.id.pgBar);
        fullScreenButton = findViewById(R.id.ivFullScreen);
        toolbar = findViewById(R.id.toolbar);
        videoDataLayout = findViewById(R.id.rlVideoData);
        descriptionView = findViewById(R.id.rmtvVidDesc);
        videoPlayerLayout = findViewById(R.id.rlVideoPlayer);
        videoContainerLayout = findViewById(R.id.videoContainer);
        speedSpinner = findViewById(R.id.spSpeedSetting);

        backArrow.setOnClickListener(new HlsBackClickListener(this));

        // Picture-in-picture parameters and the pauseorplayvideo receiver exist only on API 26 and
        // up. The receiver is registered on the application context, not the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
            pipModeReceiver = new PIPModeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pauseorplayvideo");
            getApplicationContext().registerReceiver(pipModeReceiver, intentFilter);
        }
        // The adapter is attached later in onCreate; until then the spinner has no entries to
        // select.
        speedSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Finishes when returnToLauncher is false. Otherwise it brings the launcher task forward and
     * leaves this screen alive.
     */
    @Override
    public void onBackPressed() {
        if (!returnToLauncher) {
            super.finish();
        } else {
            bringLauncherToFront(context);
        }
    }

    /**
     * Order matters: context and progressHelper must be set before startVideo, which uses context
     * for fileList and getFilesDir, and getVideoInfo, which shows progressHelper. Click listeners,
     * fullscreenDialog and the speed adapter are set up after startVideo, so startVideo must not
     * depend on them. Any exception leaves the screen half set up and shows a generic error.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_hls_video_play);
            initViews();
            context = HLSVideoPlayAct.this;
            networkUtils = new DeviceUtils(HLSVideoPlayAct.this);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(HLSVideoPlayAct.this);
            LogUtils.logInfo(TAG, "onCreate called *==");
            startVideo(getIntent());
            downloadButton.setOnClickListener(new DownloadClickListener(this));
            fullScreenButton.setOnClickListener(new FullScreenClickListener2(this));
            decreaseSpeedButton.setOnClickListener(new DecreaseSpeedClickListener(this));
            increaseSpeedButton.setOnClickListener(new IncreaseSpeedClickListener(this));
            // Built with a fullscreen theme without a title bar. openFullscreenDialog puts the
            // player inside it.
            fullscreenDialog = new VideoFullscreenDialog(this, context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ArrayAdapter speedAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, speedLabels);
            speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            speedSpinner.setAdapter(speedAdapter);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(HLSVideoPlayAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the controller, maps the label at position to a float and applies it without a toast,
     * since isChange is false. Example: position 5 is "1.5x", which sets 1.5f. default shares the
     * 1.0x branch, so an unknown label resets the speed to 1.0.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            playerView.showController();
            switch (speedLabels[position]) {
                case "1.0x":
                default:
                    playbackSpeed = 1.0f;
                    break;
                case "1.1x":
                    playbackSpeed = 1.1f;
                    break;
                case "1.2x":
                    playbackSpeed = 1.2f;
                    break;
                case "1.3x":
                    playbackSpeed = 1.3f;
                    break;
                case "1.4x":
                    playbackSpeed = 1.4f;
                    break;
                case "1.5x":
                    playbackSpeed = 1.5f;
                    break;
                case "1.6x":
                    playbackSpeed = 1.6f;
                    break;
                case "1.7x":
                    playbackSpeed = 1.7f;
                    break;
                case "1.8x":
                    playbackSpeed = 1.8f;
                    break;
                case "1.9x":
                    playbackSpeed = 1.9f;
                    break;
                case "2.0x":
                    playbackSpeed = 2.0f;
                    break;
            }
            applyPlaybackSpeed(false);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onItemSelected e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Required by the listener interface; it keeps the current speed.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

    /**
     * Resumes only for "Online" or "Offline". startVideo leaves playingSource unset for "Hlss3"
     * and "Vim", so onStart does nothing for them. For "Hlss3", onResult calls
     * playOnlineVideo directly.
     */
    @Override
    protected void onStart() {
        // Runs after onCreate and again whenever the screen comes back from onStop. Since onStop
        // released the player, this builds a new one, and the saved window and position let
        // playback resume.
        super.onStart();
        try {
            LogUtils.logInfo(TAG, "onStart called *==");
            LogUtils.logInfo(TAG, "videoPlayingFrom *==" + playingSource);
            if (playingSource.equals("Online")) {
                LogUtils.logInfo(TAG, "onlineVideoPlay called from onStart*==");
                playOnlineVideo();
            } else if (playingSource.equals("Offline")) {
                playOfflineVideo();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onStart e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        // Releasing here, not in onDestroy, frees the player each time the screen is hidden.
        // releasePlayer stores the resume point first.
        super.onStop();
        LogUtils.logInfo(TAG, "onStop called *==");
        releasePlayer();
    }

    /**
     * Reads the intent extras into the video fields and picks a source. A downloaded file wins: if
     * the files directory holds vObjectId.mp4 or VideoUrl.mp4, the download icon is swapped for
     * the downloaded icon and playingSource becomes Offline. Otherwise Hlss3 calls getVideoInfo,
     * Vim calls fetchVimeoInfo and Original is marked Online; any other type leaves playingSource
     * as it was. Missing extras throw into the catch and show a generic error.
     */
    public void startVideo(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            courseId = extras.getString("courseId");
            subjectId = extras.getString("SubjectId");
            subjectName = extras.getString("SubjectName");
            videoUrl = extras.getString("VideoUrl");
            if (videoUrl == null) {
                videoUrl = "";
            }
            videoName = extras.getString("VideoName");
            if (extras.containsKey("type")) {
                videoType = extras.getString("type");
                if (videoType == null) {
                    videoType = "";
                }
            }
            if (videoType != null && !videoType.isEmpty()) {
                if (videoType.equals("Original")) {
                    originalFileUrl = extras.getString("OriginalFileURL");
                }
            }
            if (extras.containsKey("vObjectId")) {
                videoObjectId = extras.getString("vObjectId");
                if (videoObjectId == null) {
                    videoObjectId = "";
                }
            }
            LogUtils.logInfo(TAG, "videoId *==" + videoUrl);
            LogUtils.logInfo(TAG, "type *==" + videoType);
            LogUtils.logInfo(TAG, "vObjectId *==" + videoObjectId);
            LogUtils.logInfo(TAG, "originalFileURL *==" + originalFileUrl);
            videoDescription = extras.getString("VideoDesc");
            LogUtils.logInfo(TAG, "videoId *==" + videoUrl);
            LogUtils.logInfo(TAG, "videoDesc *==" + videoDescription);
            titleView.setText(videoName);
            descriptionView.setText(videoDescription);
            String[] offVidList = context.fileList();
            // Example: with vObjectId k7 and k7.mp4 among the app files, offlineVideoFile becomes
            // files/k7.mp4. When vObjectId is not set, the VideoUrl name is used instead.
            if (Arrays.asList(offVidList).contains(videoObjectId + ".mp4")
                    || Arrays.asList(offVidList).contains(videoUrl + ".mp4")) {
                downloadButton.setVisibility(View.GONE);
                downloadedButton.setVisibility(View.VISIBLE);
                if (videoObjectId.isEmpty()) {
                    offlineVideoFile = new File(context.getFilesDir(), videoUrl + ".mp4");
                } else {
                    offlineVideoFile = new File(context.getFilesDir(), videoObjectId + ".mp4");
                }
                // Playback is not started here; onStart reads this value and calls
                // playOfflineVideo.
                playingSource = "Offline";
                LogUtils.logInfo(TAG, "offlineVideoPlay will from onStart()*==");
            } else {
                // Only Original is marked Online here. Hlss3 and Vim wait for a server answer
                // before any URL is known.
                if (videoType.equals("Hlss3")) {
                    getVideoInfo();
                } else if (videoType.equals("Vim")) {
                    fetchVimeoInfo();
                } else if (videoType.equals("Original")) {
                    playingSource = "Online";
                    LogUtils.logInfo(TAG, "onlineVideoPlay called from startVideo*==");
                    LogUtils.logInfo(TAG, "onlineVideoPlay will from onStart()*==");
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "startVideo e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
