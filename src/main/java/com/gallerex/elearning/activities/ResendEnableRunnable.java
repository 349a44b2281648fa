/*
 * Runs on the UI thread after the resend timer fires, re-enabling the resend layout and setting
 * the resend text to the primary dark colour.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;

class ResendEnableRunnable implements Runnable {
     final OtpResendTimerTask otpActivity;

     ResendEnableRunnable(OtpResendTimerTask otpActivity) {
        this.otpActivity = otpActivity;
    }

    @Override
    public void run() {
        otpActivity.otpActivity.layoutResend.setEnabled(true);
        otpActivity.otpActivity.resendText.setTextColor(otpActivity.otpActivity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
