/*
 * Handles the result of the splash screen's app version lookup. A lookup error or an up-to-date
 * result continues to fetchSoftConfig, passing "0" when no sessionToken is stored and "1"
 * otherwise. When UpdateAvailable is true, the Mandatory flag decides which message and dialog
 * method are used, and soft config is not fetched.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

class SplashVersionCheckCallback implements GetCallback<ParseObject> {
    final SplashAct activity;

    SplashVersionCheckCallback(SplashAct activity) {
        this.activity=activity;
    }


    @Override
    public void done(ParseObject object, ParseException error) {
        try {
            LogUtils.logInfo(SplashAct.TAG, "O/P checkVersion ParseException *==" + error);
            // The pending flag is cleared first, so it resets on every outcome, including errors.
            activity.isVersionCheckPending = false;
            // A failed lookup does not block startup; it takes the same path as an up-to-date
            // result.
            if (error != null) {

                if (activity.prefs.getString("sessionToken", "").isEmpty()) {
                    activity.fetchSoftConfig("0");
                } else {
                    activity.fetchSoftConfig("1");
                }
                return;
            }

            String jsonText = new Gson().toJson(object);
            LogUtils.logInfo(SplashAct.TAG, "O/P checkVersion ParseObject *==" + jsonText);
            boolean isUpdateAvailable = object.getBoolean("UpdateAvailable");
            boolean isUpdateForced = object.getBoolean("Mandatory");
            // Each branch pairs one message string with one dialog method, and each checks
            // isFinishing so no dialog is shown on a closing activity.
            if (isUpdateAvailable) {
                if (isUpdateForced) {
                    if (!activity.isFinishing()) {
                        activity.showOptionalUpdateDialog(activity.getString(R.string.compulsary_update_available_msg));
                    }
                } else {
                    if (!activity.isFinishing()) {
                        activity.showMandatoryUpdateDialog(activity.getString(R.string.update_available_msg));
                    }
                }
            } else {

                if (activity.prefs.getString("sessionToken", "").isEmpty()) {
                    activity.fetchSoftConfig("0");
                } else {
                    activity.fetchSoftConfig("1");
                }

            }
        } catch (Exception e) {
            LogUtils.logError(SplashAct.TAG, " exc *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
