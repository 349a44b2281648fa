/*
 * Second step of the topic subscriptions. When the FCM "Elearning" subscription succeeds, it shows
 * progress again and subscribes to "NSG_Free", passing itself to TopicSubscribeListener for the
 * next result. A failed task stops the chain with an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class OtpTopicSubscribeListener implements OnCompleteListener<Void> {

    final OtpInstallationSaveCallback parent;

    OtpTopicSubscribeListener(OtpInstallationSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        try {
            // Hiding here and showing again on success keeps one spinner visible across the chain,
            // while a failure leaves it hidden.
            parent.activity.progressHelper.hideProgress();
            LogUtils.logInfo(OTPVerifyAct.TAG, "Authentication task.isSuccessful 0 *== " + task.isSuccessful());
            if (!task.isSuccessful()) {
                Toast.makeText(
                        parent.activity.context,
                        parent.activity.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                parent.activity.progressHelper.showProgress();
                // The outer reference gives the next listener access to parent and, through it, to
                // the activity.
                FirebaseMessaging.getInstance().subscribeToTopic("NSG_Free").addOnCompleteListener(new TopicSubscribeListener(OtpTopicSubscribeListener.this));
            }
        } catch (Exception e) {
            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P onComplete catch ex *== " + e);
        }
    }
}
