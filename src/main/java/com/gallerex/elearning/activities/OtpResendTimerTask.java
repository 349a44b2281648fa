/*
 * Timer task that, when it fires, posts ResendEnableRunnable to the UI thread, since views may
 * only be changed there.
 */
package com.gallerex.elearning.activities;

import java.util.TimerTask;

class OtpResendTimerTask extends TimerTask {
     final OTPVerifyAct otpActivity;

     OtpResendTimerTask(OTPVerifyAct otpActivity) {
        this.otpActivity = otpActivity;
    }

    @Override
    public void run() {

        otpActivity.runOnUiThread(new ResendEnableRunnable(this));
    }
}
