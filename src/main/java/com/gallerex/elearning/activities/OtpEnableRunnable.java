/*
 * Posted to the UI thread by OtpResendTimerTask2; it re-enables the OTP activity's resend layout
 * and sets its text to the colorPrimaryDark color.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;

@SuppressWarnings("ALL")
class OtpEnableRunnable implements Runnable {
    final OtpResendTimerTask2 task;

    OtpEnableRunnable(OtpResendTimerTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.layoutResend.setEnabled(true);
        task.activity.resendText.setTextColor(task.activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
