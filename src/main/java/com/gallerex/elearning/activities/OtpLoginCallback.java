/*
 * Handles the Parse login result during OTP verification. Success continues to
 * OTPVerifyAct.fetchCustomerInfo with the user name captured at construction; failure shows a
 * generic toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class OtpLoginCallback implements LogInCallback {
    final OTPVerifyAct activity;
    /**
     * User name passed on to fetchCustomerInfo once login succeeds; the returned ParseUser is only
     * logged.
     */
    final String userName;

    OtpLoginCallback(OTPVerifyAct activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        try {
            // Progress is hidden before branching, so the next step starts with no spinner
            // showing.
            activity.progressHelper.hideProgress();
            if (e == null) {
                LogUtils.logInfo(OTPVerifyAct.TAG, "O/P becomeInBackground user *==" + new Gson().toJson(user));
                activity.fetchCustomerInfo(userName);
            } else {
                LogUtils.logInfo(OTPVerifyAct.TAG, "O/P becomeInBackground e *==" + e);
                Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            LogUtils.logError(OTPVerifyAct.TAG, "becomeInBackground  ex *==" + ex);
            // Null-checked because a missing helper is one way to reach this catch.
            if (activity.progressHelper != null)
                activity.progressHelper.hideProgress();
            Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }
}
