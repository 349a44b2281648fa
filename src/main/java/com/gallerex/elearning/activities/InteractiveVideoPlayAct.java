/*
 * Joins an interactive session and shows it in a WebView. onCreate reads the videoId, VideoName
 * and vObjectId extras and calls the join-meeting web service through ApiClient. onResult takes
 * the "result" URL from the JSON reply and passes it to setWebView, which loads it once camera
 * permission is held, or at once below API 23. Session usage is kept in Parse rows of
 * elearning_InteractiveSessionUses through the add, get and update methods, and a
 * PeriodicRefreshTask runs through startRepeatingTask. The static isRunning flag, true between
 * onStart and onStop, gates updateInteractiveSessionUses, and onDestroy clears the handler's
 * pending work.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.network.ApiClient;
import com.gallerex.elearning.network.StringResultListener;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//InteractiveVideoPlayAct
public class
InteractiveVideoPlayAct extends BaseActivity implements StringResultListener {
    static final String TAG = InteractiveVideoPlayAct.class.getName();
    View customView;
    WebView webView;
    /**
     * Shows the no-network alert and checks or requests the camera permission.
     */
    DeviceUtils connectivityHelper;
    PreferenceHelper prefsManager;
    String sessionLabel;
    ProgressDialogHelper loader;
    /**
     * Row built by addInteractiveSessionUse and saved in the background, with the outcome going to
     * SessionSaveCallback.
     */
    ParseObject interactiveSessionUse;
    /**
     * stopRepeatingTask removes every message and callback pending on it, then sets it to null.
     */
    Handler handler;
    /**
     * Static, so one flag is shared by every instance of this activity.
     * updateInteractiveSessionUses does nothing while it is false.
     */
    static boolean isRunning;
    /**
     * videoUrl is filled only from the join-meeting reply. While it is empty, setWebView shows an
     * error toast and loads nothing.
     */
    String videoUrl = "", videoId = "", videoName = "", vObjectId = "";
    WebChromeClient.CustomViewCallback customViewCallback;
    FrameLayout customViewContainer;
    Dialog dialog;
    /**
     * Set to null by stopRepeatingTask. A later startRepeatingTask call then throws, and the error
     * popup is shown.
     */
    Runnable repeatingTask;
    List<Date> startTimes = null;
    double hoursConsumed = 0;

    public
    InteractiveVideoPlayAct() {
        // The task is built here, before onCreate, and keeps a reference to this activity.
        this.repeatingTask = new PeriodicRefreshTask(this);
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_interactive_video_play);
            findViews();
            // Keeps the display awake for as long as this window is showing.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            prefsManager = new PreferenceHelper(this.context);
            this.loader = new ProgressDialogHelper();
            this.loader.initProgress(this.context);
            this.connectivityHelper = new DeviceUtils(this.context);
            Bundle extras = getIntent().getExtras();
            // VideoName and vObjectId are read only when the videoId key is present.
            // Bundle.getString gives null for an absent key, and the check below catches a null or
            // empty videoId or videoName. vObjectId is not checked.
            if (extras != null && extras.containsKey("videoId")) {
                this.videoId = extras.getString("videoId");
                this.videoName = extras.getString("VideoName");
                this.vObjectId = extras.getString("vObjectId");
            }
            LogUtils.logInfo(TAG, " videoId *==" + this.videoId);
            LogUtils.logInfo(TAG, " videoName *==" + this.videoName);
            // On this path the activity stays open with nothing loaded. For example, videoId ""
            // shows the error toast and no request is sent.
            if (this.videoId == null || this.videoId.isEmpty() || this.videoName == null || this.videoName.isEmpty()) {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                this.loader.showProgress();
                com.google.gson.JsonObject params = new com.google.gson.JsonObject();
                // The service is called with meetingID set to videoId and fullName set to the
                // stored Email_id preference, or "" when none is saved.
                params.addProperty("meetingID", this.videoId);
                params.addProperty("fullName", this.prefsManager.getString("Email_id", ""));
                LogUtils.logInfo(TAG, " I/P JoinMeeting *==" + params);
                // The reply arrives in onResult, tagged with the ws_join_meeting action string.
                new ApiClient(this.context, this).requestJoinMeeting(getString(R.string.ws_join_meeting), params);
            } else {
                this.connectivityHelper.showAlert(getResources().getString(R.string.error_network));
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            // loader may still be null if the exception came before it was created.
            if (this.loader != null) {
                this.loader.hideProgress();
            }
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public
    void findViews() {
        this.webView = findViewById(R.id.wv);
        this.customViewContainer = findViewById(R.id.customViewContainer);
    }

    /**
     * Dismisses any popup already showing, so only one is visible. Touching outside does not close
     * it; the OK button goes through VideoExitClickListener.
     */
    final void showPopUp(final String msg) {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = new Dialog(this.context);
            this.dialog.setContentView(R.layout.popup_purchase_course);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the screen width and
            // wraps its height.
            this.dialog.getWindow().setLayout(-1, -2);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            TextView tvTitle = (TextView) this.dialog.findViewById(R.id.tvTitle);
            Button btn = (Button) this.dialog.findViewById(R.id.btnViewCourse);
            tvTitle.setText(msg);
            btn.setText(this.context.getString(R.string.lbl_ok));
            btn.setOnClickListener(new VideoExitClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpMoveBackScreen catch e *== " + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private
    void setWebView() {
        try {
            // Runtime permissions apply from API 23, so older devices load at once. Otherwise the
            // camera permission is requested, and onRequestPermissionsResult reruns this method
            // when request code 105 comes back fully granted.
            if ((Build.VERSION.SDK_INT < 23 || this.connectivityHelper.hasCameraPermissions())) {
                WebSettings settings = this.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                // Sends a fixed desktop-browser user agent in place of the WebView default.
                settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.97 Safari/537.36");
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                this.webView.setWebViewClient(new VideoWebViewClient(this));
                settings.setSaveFormData(true);
                settings.setSupportZoom(false);
                // Pages are always fetched from the network, never from the cache.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                settings.setPluginState(WebSettings.PluginState.ON);
                this.webView.setWebChromeClient(new VideoChromeClient(this));
                // The WebView is fully configured before the URL is checked. A call arriving
                // through onActivityResult before the join reply has set videoUrl ends here with a
                // toast.
                if (this.videoUrl == null || this.videoUrl.isEmpty()) {
                    Toast.makeText(this.context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The hours query runs in the background and its result goes to
                // InteractiveHoursCallback. The page load starts right after it without waiting.
                getInteractiveHours();
                this.webView.loadUrl(this.videoUrl);
            } else {
                this.connectivityHelper.requestCameraPermissions(this);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "O/P setWebView  e *==" + e);
            Toast.makeText(this.context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    private
    void showExitDialog() {
        try {
            // One listener instance handles both the Yes and the No button.
            DialogInterface.OnClickListener dialogClickListener = new ExitDialogClickListener2(this);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
            builder.setMessage(getString(R.string.msg_want_leave_inter_session));
            builder.setPositiveButton(getString(R.string.btn_Yes), dialogClickListener);
            // With cancelable set to false, the back key and outside touches cannot dismiss the
            // dialog, so one of the two buttons must be chosen.
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.btn_No), dialogClickListener);
            builder.show();
        } catch (Exception e) {
            LogUtils.logError(TAG, " showDialogExit e *== " + e);
        }
    }

    public
    boolean allPermissionsGranted(int[] grantResults) {
        for (int r : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED. An empty array returns true. For example,
            // {0, -1} returns false and {0, 0} returns true.
            if (r == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public
    void onResult(String action, String result) {
        // Only the join-meeting action is handled, and replies for any other action are ignored.
        if (action.equals(getString(R.string.ws_join_meeting))) {
            try {
                LogUtils.logInfo(TAG, "O/P JoinMeeting *==" + result);
                this.loader.hideProgress();
                Toast toastStrings;
                if (result == null || result.isEmpty()) {
                    toastStrings = Toast.makeText(this.context, getString(R.string.error_something_went), Toast.LENGTH_SHORT);
                    toastStrings.show();
                    return;
                }
                // A reply that is not JSON, or has no "result" key, throws here and lands in the
                // catch. A reply like {"result": "<url>"} sets videoUrl and goes on to setWebView.
                org.json.JSONObject res = new org.json.JSONObject(result);
                LogUtils.logInfo(TAG, "result *==" + res);
                this.videoUrl = res.getString("result");
                if (this.videoUrl == null || this.videoUrl.isEmpty()) {
                    toastStrings = Toast.makeText(this.context, getString(R.string.error_something_went), Toast.LENGTH_SHORT);
                    toastStrings.show();
                    return;
                }
                setWebView();
            } catch (Exception e) {
                LogUtils.logError(TAG, "O/P JoinMeeting  e *==" + e);
                if (this.loader != null) {
                    this.loader.hideProgress();
                }
                Toast.makeText(this.context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public
    void addInteractiveSessionUse() {
        try {
            // A new row is built on each call, so calling this twice saves two rows.
            this.interactiveSessionUse = new ParseObject("elearning_InteractiveSessionUses");
            this.interactiveSessionUse.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
            ParseUser userData = ParseUser.getCurrentUser();
            // If no user is logged in, getCurrentUser returns null. The getObjectId call then
            // throws and the error popup is shown.
            this.interactiveSessionUse.put("UserId", ParseObject.createWithoutData(ParseUser.class, userData.getObjectId()));
            this.interactiveSessionUse.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefsManager.getString("CustomerId", "")));
            // StartTime is stored as a list holding one Date, the current time.
            List<Date> startTimeArray = new ArrayList();
            startTimeArray.add(new Date());
            this.interactiveSessionUse.put("StartTime", startTimeArray);
            // Usage for a new row starts at 0.25.
            this.interactiveSessionUse.put("HoursConsume", 0.25);
            this.interactiveSessionUse.put("VideosPtr", ParseObject.createWithoutData("elearning_Videos", this.vObjectId));
            this.interactiveSessionUse.put("VideoName", this.videoName);
            LogUtils.logInfo(TAG, "*****#* I/P addInteractiveSessionUses appId*==YOUR_APP_ID, UserId=" + userData.getObjectId() + ", CustomerPtr=" + this.prefsManager.getString("CustomerId", "") + ", startTimeArray=" + new com.google.gson.Gson().toJson(startTimeArray));
            this.interactiveSessionUse.saveInBackground(new SessionSaveCallback(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " addInteractiveSessionUses e *== " + e);
            showPopUp(getString(R.string.msg_error));
        }
    }

    public
    void getInteractiveHours() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_InteractiveHours");
            query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
            LogUtils.logInfo(TAG, "I/P getInteractiveHours =*==");
            query.getFirstInBackground(new InteractiveHoursCallback(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " getInteractiveHours e *== " + e);
            showPopUp(getString(R.string.msg_error));
        }
    }

    void startRepeatingTask() {
        try {
            // run is called directly rather than posted, so the first run happens at once on the
            // calling thread.
            this.repeatingTask.run();
        } catch (Exception e) {
            LogUtils.logError(TAG, " startRepeatingTask e *== " + e);
            showPopUp(getString(R.string.msg_error));
        }
    }

    void stopRepeatingTask() {
        try {
            // Every pending task on the handler is removed: the repeating task and a restart
            // still waiting after the save. If handler was never set this throws and is only
            // logged.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
            this.repeatingTask = null;
        } catch (Exception e) {
            LogUtils.logError(TAG, " stopRepeatingTask e *== " + e);
        }
    }

    public
    void getInteractiveSessionUses() {
        try {
            ParseUser userData = ParseUser.getCurrentUser();
            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_InteractiveSessionUses");
            query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
            // The four filters match the pointers addInteractiveSessionUse writes, so the query
            // finds a row for this user, customer and video. Only the first match goes to
            // InteractiveSessionFetchCallback.
            query.whereEqualTo("UserId", ParseObject.createWithoutData(ParseUser.class, userData.getObjectId()));
            query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefsManager.getString("CustomerId", "")));
            query.whereEqualTo("VideosPtr", ParseObject.createWithoutData("elearning_Videos", this.vObjectId));
            LogUtils.logInfo(TAG, "I/P getInteractiveSessionUses appId *==YOUR_APP_ID, UserId =" + userData.getObjectId() + ", CustomerPtr=" + this.prefsManager.getString("CustomerId", ""));
            query.getFirstInBackground(new InteractiveSessionFetchCallback(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " getInteractiveSessionUses e *== " + e);
            showPopUp(getString(R.string.msg_error));
        }
    }

    public
    void updateInteractiveSessionUses() {
        try {
            LogUtils.logInfo(TAG, "ws call updateInteractiveSessionUses*== ");
            LogUtils.logInfo(TAG, "actIsRunning*== " + isRunning);
            if (isRunning) {
                // The task is started with no arguments, and only while the activity is between
                // onStart and onStop.
                new UpdateSessionUsesTask(this).execute(new String[0]);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, " updateInteractiveSessionUses e *== " + e);
            showPopUp(getString(R.string.msg_error));
        }
    }

    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.logInfo(TAG, "onActivityResult: requestCode *==" + requestCode);
        // Only request code 106 is acted on. It reruns setWebView, which checks the camera
        // permission again before loading.
        if (requestCode == 106) {
            try {
                setWebView();
            } catch (Exception e) {
                LogUtils.logError(TAG, "onActivityResult requestCode=5 e *==" + e);
                Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public
    void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            int i = 0;
            LogUtils.logInfo(TAG, "onRequestPermissionsResult: requestCode *==" + requestCode);
            if (requestCode == 105) {
                // 0 is PERMISSION_GRANTED. The loop stops at the first denied entry. If the system
                // will no longer show a rationale for that permission, a dialog with
                // AppSettingsClickListener is shown instead. Either way, nothing loads.
                while (i < grantResults.length) {
                    if (grantResults[i] == 0) {
                        i++;
                    } else {
                        if (!shouldShowRequestPermissionRationale(permissions[i])) {
                            new AlertDialog.Builder(this).setMessage(getString(R.string.allow_permissions)).setCancelable(false).setPositiveButton(getString(R.string.allow), new AppSettingsClickListener(this)).show();
                        }
                        return;
                    }
                }
                // This is reached only when every entry was 0. An empty grantResults also reaches
                // it and calls setWebView, which checks the permission again and may request it
                // again.
                if (allPermissionsGranted(grantResults)) {
                    setWebView();
                }
            }
        } catch (Exception e) {
            // The exception is not logged here, and only a toast is shown.
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public
    void onBackPressed() {
        // Back first steps through the WebView history, and asks about leaving the session only
        // when there is none left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            showExitDialog();
        }
    }

    @Override
    public
    void onStart() {
        super.onStart();
        isRunning = true;
        LogUtils.logInfo(TAG, " onStart call*== ");
    }

    @Override
    protected
    void onStop() {
        super.onStop();
        isRunning = false;
        LogUtils.logInfo(TAG, " onStop call*== ");
    }

    @Override
    protected
    void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, " onDestroy call*== ");
        // Stops the repeating work so that no pending handler task runs after the activity is
        // gone.
        stopRepeatingTask();
    }
}
