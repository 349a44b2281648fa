/*
 * Handles the result of fetching a single user record during sign-up. A non-empty object id is
 * passed to addCustomer, and every other outcome ends in a toast. The progress dialog is hidden
 * first, so it closes whatever the result.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class SignUpUserCallback implements GetCallback<ParseObject> {
    final SignUpCallbackImpl owner;

    SignUpUserCallback(SignUpCallbackImpl owner) {

        this.owner = owner;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        try {
            LogUtils.logInfo(SignUpAct.TAG, "O/P Get ParseUser ParseException *==" + e);

            owner.activity.progressHelper.hideProgress();

            if (e == null) {
                String tempUserId = object.getObjectId();
                LogUtils.logInfo(SignUpAct.TAG, "tempUserId *==" + tempUserId);

                // An empty id is treated as a failure, and no customer is added.
                if (!tempUserId.isEmpty()) {
                    owner.activity.addCustomer(tempUserId);
                } else {
                    Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A failure whose message equals the no_result_found string is reported as an
                // existing email when isSigningUp is set, and as a generic error otherwise. Any
                // other failure message also gives the generic error.
                if (e.getMessage().equals(owner.activity.getString(R.string.no_result_found))) {
                    if (owner.activity.isSigningUp) {
                        Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_email_already_exist), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(SignUpAct.TAG, " O/P Get ParseUser catch ex *== " + e1);
        }
    }

}
