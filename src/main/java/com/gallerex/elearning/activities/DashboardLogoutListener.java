/*
 * Logs the user out when the dashboard's logout dialog is confirmed. It ignores repeat clicks,
 * starts a background query on the local datastore, unsubscribes every push channel, clears stored
 * session values, logs out of Parse and restarts at SplashAct. The debounce timestamp and the
 * progress dialog belong to DashboardAct and are shared with the activity. Any exception hides the
 * progress dialog and shows a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

class DashboardLogoutListener implements DialogInterface.OnClickListener {
    final DashboardAct activity;

    DashboardLogoutListener(DashboardAct activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // A click within 1000 ms of the last recorded time on the activity is dropped, so a
            // double tap cannot run the logout twice; the same lastBackPressTime field is stamped
            // here.
            if ((SystemClock.elapsedRealtime() - activity.lastBackPressTime) < 1000) {
                return;
            }
            activity.lastBackPressTime = SystemClock.elapsedRealtime();
            dialogInterface.dismiss();
            ParseQuery query = ParseQuery.getQuery("elearning_Videos");
            query.fromLocalDatastore();
            activity.loadingDialog.showProgress();
            // The progress dialog is shown before the query starts; the callback gets this
            // listener so it can reach the activity when the local results arrive.
            query.findInBackground(new CachedVideosFindCallback(this));
            ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
            List<String> subscribedList = currentInstallation.getList("channels");
            // A null or empty channel list skips the loop, and each listed channel gets its own
            // background unsubscribe.
            if (subscribedList != null && subscribedList.size() > 0) {

                for (int j = 0; j < subscribedList.size(); ++j) {
                    ParsePush.unsubscribeInBackground(subscribedList.get(j));
                }
            }
            // Clearing sessionToken to an empty string is what SplashVersionCheckCallback tests,
            // so the next launch takes its logged-out "0" path.
            activity.prefManager.putString("sessionToken", "");
            activity.prefManager.putString("SoftConfigSavedDate", "");
            ParseUser.logOut();
            Intent intent = new Intent(activity.context, SplashAct.class);
            activity.startActivity(intent);
            activity.finish();

        } catch (Exception e) {
            // The progress dialog may already be visible from the earlier step, so it is hidden
            // here before the error is reported.
            activity.loadingDialog.hideProgress();
            LogUtils.logError(DashboardAct.TAG, " logout onClick e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
