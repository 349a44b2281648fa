/*
 * Implemented by the screen. For each broadcast the receiver calls one of these methods, or
 * neither.
 */
package com.gallerex.elearning.otpread;

/**
 * What the OTP screen hears from the SMS receiver: the code read out of the message, or that no
 * message came in time.
 */
public interface OtpCallback {

    void onOtpReceived(String otp);

    void onOtpTimeout();
}
