/*
 * Handles the Yes and No buttons of SplashAct's optional update dialog, sharing the activity's
 * lastClickTime with its one-second tap filter.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class SplashDialogClickListener implements DialogInterface.OnClickListener {

    final SplashAct activity;

    SplashDialogClickListener(SplashAct activity) {
        this.activity =activity;
    }

    // Handles the buttons of the optional update dialog
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // mis-clicking prevention, using an approach of one tap per second
        if ((SystemClock.elapsedRealtime() - activity.lastClickTime) < 1000) {
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:

                // The flag is cleared before fetchSoftConfig("2"), which ends in
                // navigateToNextScreen opening the store. That lets onResume start the chain again
                // when the user returns.
                activity.isDialogShown = false;
                activity.fetchSoftConfig("2");
                break;

            case DialogInterface.BUTTON_NEGATIVE:

                // No closes the splash screen entirely.
                activity.isDialogShown = false;
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
