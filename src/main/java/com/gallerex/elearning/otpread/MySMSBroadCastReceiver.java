/*
 * Receives SMS Retriever broadcasts and passes the outcome to an OtpCallback. A successful message
 * yields its first four-digit run, and a timeout status yields a timeout call. Broadcasts that
 * arrive before setOtpListener has been called are ignored. Any exception is only logged, never
 * rethrown.
 */
package com.gallerex.elearning.otpread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallerex.elearning.utils.LogUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the SMS Retriever broadcast, reads the 4-digit code out of the message and hands it to
 * the listener.
 */
public class MySMSBroadCastReceiver extends BroadcastReceiver {

    static final String TAG = MySMSBroadCastReceiver.class.getName();
    /**
     * Null until setOtpListener runs, and while it is null every broadcast is dropped.
     */
    OtpCallback otpListener;

    public void setOtpListener(OtpCallback otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null || otpListener == null) {
                return;
            }
            // A missing status makes this null, so the next call throws into the catch below.
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                // find takes the first four consecutive digits anywhere in the text, so "Code
                // 123456" yields "1234". A missing message is read as no text, so nothing is
                // reported.
                Matcher matcher = Pattern.compile("\\d{4}").matcher(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, ""));
                if (matcher.find()) {
                    otpListener.onOtpReceived(matcher.group());
                }
            } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
                // Reached only for a timeout. Any status other than success or timeout is ignored.
                otpListener.onOtpTimeout();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onReceive e *==" + e);
        }
    }
}
