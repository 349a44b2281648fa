/*
 * Dialog button handler that closes the dialog and opens the system details screen for this app,
 * built from the activity's own package name.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
    final InteractiveVideoPlayAct activity;

    AppSettingsClickListener(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent appSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 106 identifies this return in the activity's onActivityResult.
        activity.startActivityForResult(appSettings, 106);
    }
}
