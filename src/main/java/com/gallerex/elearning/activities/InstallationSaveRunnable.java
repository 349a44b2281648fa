/*
 * Starts a background save of the current Parse installation when the network is up; the splash
 * activity's pending flag keeps repeated runs from starting overlapping saves. When offline, it
 * shows the network error dialog instead.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.DeviceUtils;
import com.parse.ParseInstallation;

class InstallationSaveRunnable implements Runnable {
    final SplashAct splashAct;

    InstallationSaveRunnable(SplashAct act){
        splashAct = act;
    }

    @Override
    public void run() {
        if (DeviceUtils.isNetworkAvailable(splashAct.context)) {
            if (!splashAct.isVersionCheckPending) {
                splashAct.isVersionCheckPending = true;
                ParseInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));
            }
        } else {
            splashAct.showNetworkErrorDialog();
        }
    }
}
