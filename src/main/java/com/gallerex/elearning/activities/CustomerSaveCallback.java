/*
 * Handles the result of saving a new customer record during sign-up, reading and writing state on
 * the SignUpAct it was built with. On success it stores the new object id and the form values in
 * the activity's preferences and opens OTPVerifyAct for the entered phone number. On failure it
 * shows either the user-exists dialog or a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class CustomerSaveCallback implements SaveCallback {
    final SignUpAct activity;
    final ParseObject customer;

    CustomerSaveCallback(SignUpAct signUpAct, ParseObject parseObject) {
        activity = signUpAct;
        customer = parseObject;
    }

    @Override
    public void done(ParseException e) {
        try {
            LogUtils.logInfo(SignUpAct.TAG, "O/P addCustomer  ParseException *==" + e);
            // Hidden before branching so the progress dialog goes away on success and on both
            // error paths.
            activity.progressHelper.hideProgress();
            if (e == null) {
                LogUtils.logInfo(SignUpAct.TAG, "CUSTOMER_ID *==" + customer.getObjectId());
                activity.prefs.putString("CustomerId", customer.getObjectId());
                activity.prefs.putString("Email_id", activity.email);
                activity.prefs.putString("Mob_no", activity.mobileNo);
                // A freshly saved customer is recorded as unpaid.
                activity.prefs.putBoolean("CustomerIsPaid", false);
                activity.prefs.putString("First_name", activity.firstName);

                Intent otpin = new Intent(activity.context, OTPVerifyAct.class);
                Bundle bun = new Bundle();
                bun.putString("phone", activity.mobileNo);
                bun.putString("CallFrom", "SignUp");
                otpin.putExtras(bun);
                activity.startActivity(otpin);
            } else {
                // Errors are told apart only by comparing the message text with a string resource,
                // so that resource must match the server's message exactly.
                if (e.getMessage().equals(activity.getString(R.string.cmp_user_already_exist))) {
                    activity.showUserExistsDialog();
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(SignUpAct.TAG, " O/P addCustomer  catch ex *== " + ex);
        }
    }
}
