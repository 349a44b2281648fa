/*
 * Acts on the Parse lookup that checks whether a mobile number is registered. Success stores the
 * activity's imei in prefs under "imei_no" and opens OTPVerifyAct with the phone number and a
 * "CallFrom" of "Login". A failure whose message equals the no_result_found string shows the
 * user-not-found dialog. Any other failure, or any exception, shows an error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class UserCheckCallback implements GetCallback<ParseObject> {

    final LoginAct activity;

    UserCheckCallback(LoginAct activity) {
        this.activity = activity;
    }
 @Override
    public void done(ParseObject parseObject, ParseException e) {
        try {
            LogUtils.logInfo(LoginAct.TAG, "O/P Check User is registered ? ParseException *==" + e);
            this.activity.progressHelper.hideProgress();
            if (e == null) {
                this.activity.prefs.putString("imei_no", this.activity.imei);
                Intent intent = new Intent(this.activity.context, OTPVerifyAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", this.activity.mobileNumber);
                bundle.putString("CallFrom", "Login");
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            } else if (e.getMessage().equals(this.activity.getString(R.string.no_result_found))) {
                this.activity.showUserNotFoundDialog();
            } else {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(LoginAct.TAG, " O/P Check User is registered ? catch ex *== " + ex);
        }
    }
}
