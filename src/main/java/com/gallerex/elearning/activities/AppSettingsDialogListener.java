/*
 * Opens the system's app details settings screen for this app after dismissing the dialog that was
 * clicked. It shares LoginAct.lastClickTime with the login editor listener, so any press within
 * 1000 ms of the last accepted one is ignored.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

class AppSettingsDialogListener implements DialogInterface.OnClickListener {
    final LoginAct activity;

    AppSettingsDialogListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SystemClock.elapsedRealtime() - this.activity.lastClickTime < 1000) {
            return;
        }
        this.activity.lastClickTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
        // The "package" scheme with this app's package name as the specific part points the
        // settings screen at this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}
