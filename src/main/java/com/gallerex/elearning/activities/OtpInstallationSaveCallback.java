/*
 * Runs after the installation save in the OTP flow. On success it subscribes to the "Elearning"
 * and "NSG_Free" Parse push channels without waiting for them. It then subscribes to the
 * "Elearning" FCM topic and hands the result to OtpTopicSubscribeListener, which reads this
 * callback's activity.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

class OtpInstallationSaveCallback implements SaveCallback {
    final OTPVerifyAct activity;

    OtpInstallationSaveCallback(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        try {
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(OTPVerifyAct.TAG, "O/P ParseInstallationr ParseException *==" + e);
            if (e == null) {
                ParsePush.subscribeInBackground("Elearning");
                ParsePush.subscribeInBackground("NSG_Free");
                // The spinner is shown again right after being hidden so that it covers the FCM
                // subscription; the next listener hides it.
                activity.progressHelper.showProgress();
                FirebaseMessaging.getInstance().subscribeToTopic("Elearning").addOnCompleteListener(new OtpTopicSubscribeListener(this));
            } else {
                // A failed save stops the chain here with only an error toast.
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P ParseInstallation catch ex *== " + ex);
        }
    }
}
