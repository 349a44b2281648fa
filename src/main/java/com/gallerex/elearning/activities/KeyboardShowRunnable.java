/*
 * Runnable that opens the soft keyboard for the OTP activity's otpInput field, but only while some
 * view in that activity holds focus.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

@SuppressWarnings("ALL")
class KeyboardShowRunnable implements Runnable {
    final OTPVerifyAct activity;

    KeyboardShowRunnable(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 request the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
            imm.showSoftInput(activity.otpInput, 0);
        }
    }
}
