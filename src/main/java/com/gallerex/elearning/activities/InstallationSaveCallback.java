/*
 * Finishes the splash screen's installation save. It clears the pending flag that
 * InstallationSaveRunnable set, and on success it logs the installation's object id and
 * installation id and then starts the app version check. A save error or any exception shows a
 * short error toast, and the version check is not started.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

class InstallationSaveCallback implements SaveCallback {
    final InstallationSaveRunnable owner;

    InstallationSaveCallback(InstallationSaveRunnable runnable){
        owner = runnable;
    }

    @Override
    public void done(ParseException e) {
        try {
            // Cleared before either branch, so success and failure both leave the splash activity
            // able to start another save on a later run.
            owner.splashAct.isVersionCheckPending = false;
            if (e != null) {
                LogUtils.logInfo(SplashAct.TAG, "getCurrentInstallation ParseInstallation*==" + e.getLocalizedMessage());
                Toast.makeText(owner.splashAct.context, owner.splashAct.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            } else {
                String installObjectId = ParseInstallation.getCurrentInstallation().getObjectId();
                LogUtils.logInfo(SplashAct.TAG, "getCurrentInstallation installObjectId*==" + installObjectId);

                String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
                LogUtils.logInfo(SplashAct.TAG, "getCurrentInstallation installationId *==" + installationId);

                // Reached only when the save reported no error.
                owner.splashAct.checkAppVersion();
            }
        } catch (Exception ex) {
            LogUtils.logError(SplashAct.TAG, "getCurrentInstallation ex *==" + ex);
            Toast.makeText(owner.splashAct.context, owner.splashAct.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
