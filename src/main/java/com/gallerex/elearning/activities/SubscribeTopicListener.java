package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import d.a.a.c.i.c_2;
import d.a.a.c.i.h_2;

/**
 * Runs after the Firebase subscription to "Elearning" started in InstallationSaveCallback2, then
 * continues with the free or paid topic.
 */
class SubscribeTopicListener implements c_2<Void> {
    final InstallationSaveCallback2 owner;
    final String topic;
    final boolean isPaid;

    SubscribeTopicListener(InstallationSaveCallback2 owner, String topic, boolean isPaid) {
        this.owner = owner;
        this.topic = topic;
        this.isPaid = isPaid;
    }

    @Override
    public void onComplete(h_2<Void> task) {
        try {
            owner.outer.activity.progressHelper.hideProgress();
            LogUtils.logInfo(OTPVerifyAct.TAG, "getCustomerInfo task.isSuccessful 0 *== " + task.e());
            if (!task.e()) {
                Toast.makeText(owner.outer.activity.context, owner.outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {

                // Progress is shown again for the second subscription, whose result goes to
                // CustomerInfoCompleteListener.
                owner.outer.activity.progressHelper.showProgress();
                FirebaseMessaging.a().a(topic).a(new CustomerInfoCompleteListener(this));
            }
        } catch (Exception ex) {
            Toast.makeText(owner.outer.activity.context, owner.outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P onComplete catch ex *== " + ex);
        }
    }
}
