/*
 * Per-screen helpers bound to the context passed in: date and month formats, toasts and the two
 * storage permissions. The network check only defers to DeviceUtils.
 */
package com.gallerex.elearning.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Helpers for the screens that show dates and files.
 */
public class AppUtils {

    /**
     * Both permissions must be granted for hasPermissions to return true.
     */
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    /** A day, as "25-12-2026". */
    public DateFormat getDateFormat() {
        // Returns a new formatter on every call, because SimpleDateFormat keeps mutable state and
        // is not thread-safe. It uses the device's default locale and time zone.
        return new SimpleDateFormat("dd-MM-yyyy");
    }

    /** A month, as "December 2026". */
    public DateFormat getMonthFormat() {
        // Month names follow the default locale, so the text changes with the device language.
        return new SimpleDateFormat("MMMM yyyy");
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Whether the storage permissions that homework downloads need are granted. */
    public boolean hasPermissions() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public void requestPermissions(Activity activity) {
        // Uses request code 1, so the activity's onRequestPermissionsResult must check for that
        // code to find this request's answer.
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
    }
}
