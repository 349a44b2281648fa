/*
 * Failure listener for a Google Play services task on the OTP screen; it only logs the exception
 * and changes no state or UI.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;
import com.google.android.gms.tasks.OnFailureListener;

class OtpFailureCallback implements OnFailureListener {
    final OTPVerifyAct activity;

    OtpFailureCallback(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        LogUtils.logInfo(OTPVerifyAct.TAG, "onFailure Error *==" + e);
    }
}
