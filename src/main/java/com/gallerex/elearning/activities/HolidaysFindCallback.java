/*
 * Receives the holiday rows for HolidaysActivity, appends them to the activity's holidays list and
 * binds a new HolidaysAdapter to the recycler. An empty result or an error ends in a toast
 * instead.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.HolidaysAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Result handler for the holidays query. A non-empty result fills the activity's holiday list.
 */
class HolidaysFindCallback implements FindCallback<ParseObject> {
    final HolidaysActivity activity;

    HolidaysFindCallback(HolidaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // Progress is hidden before branching, so the spinner ends whichever path follows.
            activity.progressDialog.hideProgress();
            LogUtils.logInfo(HolidaysActivity.TAG, "O/P getHolidays e *==" + e);
            if (e == null) {
                if (list.size() > 0) {
                    LogUtils.logInfo(HolidaysActivity.TAG, "O/P getHolidays result *==" + list.toString());
                    // Rows are appended, not replaced, so a second delivery adds them after the
                    // rows already held.
                    activity.holidays.addAll(list);
                    // A new adapter wraps the shared list each time, rather than an existing
                    // adapter being notified.
                    activity.recyclerHolidays.setAdapter(new HolidaysAdapter(activity.holidays));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                // An error whose message equals the no_result_found string is treated as an empty
                // result, not as a failure.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    Toast.makeText(activity, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            // The catch also covers a null list or a null error message. The helper is
            // null-checked before hiding again.
            if (activity.progressDialog != null)
                activity.progressDialog.hideProgress();
            LogUtils.logInfo(HolidaysActivity.TAG, "getHolidays catch exc *== " + e1);
            Toast.makeText(activity, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
