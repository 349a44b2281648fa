package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;

/**
 * Failure listener for OTPVerifyAct. It only logs the exception and shows the user nothing.
 */
class OtpFailureCallback implements d.a.a.c.i.d_2 {
    final OTPVerifyAct activity;

    OtpFailureCallback(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception e) {
        LogUtils.logInfo(OTPVerifyAct.TAG, "onFailure Error *==" + e);
    }
}
