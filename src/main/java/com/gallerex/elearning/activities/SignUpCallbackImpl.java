/*
 * Handles the result of a Parse sign-up for SignUpAct. On success it continues with addCustomer,
 * passing the new user's object id. If the error message equals one of the two "account already
 * exists" strings, it shows the progress again and queries _User for the row whose username is the
 * mobile number, handing that result to SignUpUserCallback. Any other error, or any exception
 * while progressHelper exists, shows an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

class SignUpCallbackImpl implements SignUpCallback {
    final SignUpAct activity;

    SignUpCallbackImpl(SignUpAct act) {
        this.activity = act;
    }

    @Override
    public void done(ParseException e) {
        Toast toast;
        try {
            LogUtils.logInfo(SignUpAct.TAG, "O/P ParseUser signUpInBackground e *==" + e);
            this.activity.progressHelper.hideProgress();
            if (e == null) {
                // Only logs whether a session token is present. If getCurrentUser returns null,
                // this line throws into the catch.
                LogUtils.logInfo(SignUpAct.TAG, "O/P ParseUser session *==" + (ParseUser.getCurrentUser().getSessionToken() != null));
                this.activity.addCustomer(this.activity.user.getObjectId());
            } else if (!e.getMessage().equals(this.activity.getString(R.string.msg_already_ac_exist)) && !e.getMessage().equals(this.activity.getString(R.string.msg_already_ac_exist_email_address))) {
                toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                LogUtils.logInfo(SignUpAct.TAG, "ParseUser Account already exists user ObjectId *==" + this.activity.user.getObjectId());
                if (e.getMessage().equals(this.activity.getString(R.string.msg_already_ac_exist_email_address))) {
                    // isSigningUp is set only for the email-address variant of the message, not
                    // for the other one.
                    this.activity.isSigningUp = true;
                }

                ParseQuery query = ParseQuery.getQuery("_User");
                // The lookup matches username against the mobile number.
                query.whereEqualTo("username", this.activity.mobileNo);
                // The progress hidden at the start is shown again while the second query runs.
                this.activity.progressHelper.showProgress();
                LogUtils.logInfo(SignUpAct.TAG, "I/P Get ParseUser email= *==" + this.activity.email + ", phone=" + this.activity.mobileNo + ", username=" + this.activity.mobileNo);
                query.getFirstInBackground(new SignUpUserCallback(this));
            }
        } catch (Exception ex) {
            LogUtils.logError(SignUpAct.TAG, "O/P ParseUser signUpInBackground exc *==" + ex);
            // The error toast appears only when progressHelper is non-null. Otherwise the failure
            // is only logged.
            if (this.activity.progressHelper != null) {
                this.activity.progressHelper.hideProgress();
                toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }
}
