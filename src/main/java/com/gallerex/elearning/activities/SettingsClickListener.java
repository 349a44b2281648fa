/*
 * Handles the settings button of a SignUpAct dialog by opening this app's system details screen,
 * where its permissions can be changed.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final SignUpAct activity;

    SettingsClickListener(SignUpAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // preventing multiple click
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000)
        {
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();
        // Dismissed before launching; the package URI built from the app's own package name
        // selects its details page.
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
