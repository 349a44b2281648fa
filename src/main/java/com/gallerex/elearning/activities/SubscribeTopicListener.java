/*
 * Third step of the subscription chain. When the Firebase subscription to "Elearning" completes,
 * it hides the progress indicator. On success it subscribes to the free or paid topic chosen in
 * InstallationSaveCallback2 and passes itself to CustomerInfoCompleteListener, with isPaid carried
 * alongside the topic.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class SubscribeTopicListener implements OnCompleteListener<Void> {
    final InstallationSaveCallback2 owner;
    final String topic;
    final boolean isPaid;

    SubscribeTopicListener(InstallationSaveCallback2 owner, String topic, boolean isPaid) {
        this.owner = owner;
        this.topic = topic;
        this.isPaid = isPaid;
    }

    @Override
    public void onComplete(Task<Void> task) {
        try {
            owner.outer.activity.progressHelper.hideProgress();
            LogUtils.logInfo(OTPVerifyAct.TAG, "getCustomerInfo task.isSuccessful 0 *== " + task.isSuccessful());
            // If the "Elearning" subscription fails, the chain stops here and the chosen topic is
            // never subscribed through Firebase.
            if (!task.isSuccessful()) {
                Toast.makeText(owner.outer.activity.context, owner.outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {

                // Shown again for the last subscription, whose result goes to
                // CustomerInfoCompleteListener.
                owner.outer.activity.progressHelper.showProgress();
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new CustomerInfoCompleteListener(this));
            }
        } catch (Exception ex) {
            Toast.makeText(owner.outer.activity.context, owner.outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P onComplete catch ex *== " + ex);
        }
    }
}
