/*
 * Sends a click on the OTP screen's back control to onBackPressed, matching the system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class OtpBackClickListener implements View.OnClickListener {
    final OTPVerifyAct activity;

    OtpBackClickListener(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
