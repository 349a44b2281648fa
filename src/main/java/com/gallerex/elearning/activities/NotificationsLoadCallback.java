/*
 * Shows the result of the notifications query. It hides the progress indicator, then sets a new
 * NotificationAdapter on the list when results are non-empty, or shows a no-data toast when they
 * are empty. A query error or any exception during handling gives an error toast, and each path
 * logs the outcome.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.NotificationAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class NotificationsLoadCallback implements FindCallback<ParseObject> {
    final NotificationsListAct activity;

    NotificationsLoadCallback(NotificationsListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // Progress is hidden before the error check, so it closes on success and failure
            // alike.
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(NotificationsListAct.TAG, "O/P getNotifications e *==" + e);
            if (e == null){
                // Results are serialised with Gson only for this log line.
                LogUtils.logInfo(NotificationsListAct.TAG, "O/P getNotifications results*==" + new com.google.gson.Gson().toJson(results));
                if (results.size() > 0) {
                    // A fresh adapter replaces any earlier one each time this callback runs.
                    NotificationAdapter adapter =new NotificationAdapter(results, activity.context);
                    activity.recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }

            }else{
                LogUtils.logInfo(NotificationsListAct.TAG, " e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {
            // The catch repeats the hide, guarded against a null progressHelper.
            if (activity.progressHelper != null) {
                activity.progressHelper.hideProgress();
            }

            LogUtils.logInfo(NotificationsListAct.TAG, "getNotifications catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }
}
