/*
 * Timer task that moves the resend-enabling work onto the UI thread through OtpEnableRunnable,
 * because views must not be touched from the timer's thread.
 */
package com.gallerex.elearning.activities;

import java.util.TimerTask;

@SuppressWarnings("ALL")
class OtpResendTimerTask2 extends TimerTask {
    final OTPVerifyAct activity;

    OtpResendTimerTask2(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new OtpEnableRunnable(this));
    }
}
