/*
 * Closes the splash screen's logout dialog, ignoring repeat clicks within 1000 ms and clearing
 * SplashAct's isDialogShown flag.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class SplashLogoutDialogListener implements DialogInterface.OnClickListener {
    final SplashAct activity;

    SplashLogoutDialogListener(SplashAct activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if ((SystemClock.elapsedRealtime() - activity.lastClickTime) < 1000) {
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();
        // The flag is cleared before dismissing, so the activity no longer treats the dialog as
        // showing.
        activity.isDialogShown = false;
        dialogInterface.dismiss();
    }
}
