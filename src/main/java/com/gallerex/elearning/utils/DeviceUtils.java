/*
 * Per-screen helpers bound to one context: connectivity, alerts, toasts, hiding the keyboard, two
 * permission sets, a device id and decimal formatting. Both permission checks go through hasAll.
 * Both request methods share one request code, so the screen's result handler must tell them apart
 * by the permissions it gets back.
 */
package com.gallerex.elearning.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.parse.ParseInstallation;

import java.text.DecimalFormat;

/**
 * Network state, messages and the keyboard, for the screen it is made with.
 */
public class DeviceUtils {

    /** The camera and microphone, for a web meeting. */
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /** The phone state, that sign-in asks before it reads the device id. */
    private static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /** The request code the screens' onRequestPermissionsResult look for. */
    private static final int PERMISSION_REQUEST_CODE = 105;

    /**
     * Used for dialogs, toasts and permission checks. For showAlert it must be able to show a
     * window, for example an activity.
     */
    private final Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAlert(String message) {
        // setCancelable(true) lets back or an outside tap close the dialog. The OK button has no
        // listener, so tapping it only dismisses.
        new AlertDialog.Builder(context).setMessage(message).setCancelable(true)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the method
        // does nothing.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The device's id (apps get no IMEI since Android 10): its Android id, else this install's id. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Reads no guarded permission, so this method does not depend on the phone permission
        // being granted.
        return id != null ? id : ParseInstallation.getCurrentInstallation().getInstallationId();
    }

    public boolean hasPhonePermissions() {
        return hasAll(PHONE_PERMISSIONS);
    }

    public void requestPhonePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PHONE_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    public boolean hasCameraPermissions() {
        return hasAll(CAMERA_PERMISSIONS);
    }

    /**
     * Stops at the first permission that is not granted. An empty array would count as all
     * granted.
     */
    private boolean hasAll(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void requestCameraPermissions(Activity activity) {
        // Uses the same code, 105, as the phone request, so a result handler keyed only on the
        // code cannot tell which set was asked for.
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /** Marks and the like without trailing zeros: 12.0 is "12", 12.5 is "12.5". */
    public static String formatDecimal(double value) {
        // Rounds to at most two decimals, using DecimalFormat's default half-even rule and the
        // default locale's separator. For example, 12.346 gives "12.35", and a locale that uses a
        // comma writes "12,35".
        return new DecimalFormat("0.##").format(value);
    }
}
