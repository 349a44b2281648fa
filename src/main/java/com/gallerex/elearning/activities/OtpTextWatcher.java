/*
 * Splits the text of one OTP input across the four one-character fields otp1 to otp4 on every
 * change, and keeps the full text in enteredOtp. Only onTextChanged does any work; the fields fill
 * from the left and any field beyond the text length is cleared.
 */
package com.gallerex.elearning.activities;

import android.text.Editable;
import android.text.TextWatcher;

@SuppressWarnings("ALL")
class OtpTextWatcher implements TextWatcher {
    final OTPVerifyAct activity;

    OtpTextWatcher(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each length case rewrites all four fields, so deleting a character blanks the field it
        // came from; for example, going from "123" to "12" clears otp3.
        if (s.length() == 0) {
            activity.otp1.setText("");
            activity.otp2.setText("");
            activity.otp3.setText("");
            activity.otp4.setText("");
            activity.enteredOtp = s + "";

        }
        if (s.length() == 1) {
            activity.otp1.setText(s.charAt(0) + "");
            activity.otp2.setText("");
            activity.otp3.setText("");
            activity.otp4.setText("");
            activity.enteredOtp = s + "";

        }
        if (s.length() == 2) {
            activity.otp1.setText(s.charAt(0) + "");
            activity.otp2.setText(s.charAt(1) + "");
            activity.otp3.setText("");
            activity.otp4.setText("");
            activity.enteredOtp = s + "";
        }
        if (s.length() == 3) {
            activity.otp1.setText(s.charAt(0) + "");
            activity.otp2.setText(s.charAt(1) + "");
            activity.otp3.setText(s.charAt(2) + "");
            activity.otp4.setText("");
            activity.enteredOtp = s + "";
        }
        // A fourth character fills the last field and calls verifyOtp. Lengths above four match no
        // case, so the fields and enteredOtp keep their earlier values.
        if (s.length() == 4) {
            activity.otp1.setText(s.charAt(0) + "");
            activity.otp2.setText(s.charAt(1) + "");
            activity.otp3.setText(s.charAt(2) + "");
            activity.otp4.setText(s.charAt(3) + "");

            activity.enteredOtp = s + "";
            activity.verifyOtp();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
