/*
 * Second step after the installation is linked to the user. It picks a topic from the customer's
 * IsPaid flag and subscribes through Parse push to "Elearning" and that topic. It then starts the
 * Firebase subscription to "Elearning", handing the topic and flag to SubscribeTopicListener.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.SaveCallback;

class InstallationSaveCallback2 implements SaveCallback {
    final CustomerInfoCallback outer;
    final ParseObject customer;

    InstallationSaveCallback2(CustomerInfoCallback outer, ParseObject customer) {
        this.outer = outer;
        this.customer = customer;
    }

    @Override
    public void done(ParseException e) {
        try {
            outer.activity.progressHelper.hideProgress();
            LogUtils.logInfo(OTPVerifyAct.TAG, "O/P ParseInstallationr ParseException *==" + e);
            if (e == null) {
                String topic = "NSG_Free";
                boolean isPaid = false;

                // IsPaid is read only when the key is present and its data is available. Otherwise
                // the free topic stays: a customer without IsPaid gets "NSG_Free", and one with
                // IsPaid true gets "NSG_Paid".
                if (customer.has("IsPaid") && customer.isDataAvailable("IsPaid")) {
                    isPaid = customer.getBoolean("IsPaid");
                }

                if (isPaid) {
                    topic = "NSG_Paid";
                }

                // These Parse subscriptions have no callback, so a failure in them does not stop
                // the Firebase step.
                ParsePush.subscribeInBackground("Elearning");
                ParsePush.subscribeInBackground(topic);
                final String finalTopic = topic;
                final boolean finalIsPaid = isPaid;

                // Shown again here, and hidden by SubscribeTopicListener when Firebase answers.
                outer.activity.progressHelper.showProgress();
                FirebaseMessaging.getInstance().subscribeToTopic("Elearning").addOnCompleteListener(new SubscribeTopicListener(this, finalTopic, finalIsPaid));


            } else {
                Toast.makeText(outer.activity.context, outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            Toast.makeText(outer.activity.context, outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P ParseInstallation catch ex *== " + ex);
        }
    }
}
