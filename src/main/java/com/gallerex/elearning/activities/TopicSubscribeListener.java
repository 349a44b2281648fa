/*
 * Completion listener for a topic subscription task started from OtpTopicSubscribeListener. It
 * hides the OTP screen's progress indicator and, only on success, completes the login. It reaches
 * OTPVerifyAct through listener.parent.activity.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

@SuppressWarnings("ALL")
class TopicSubscribeListener implements OnCompleteListener<Void> {
    final OtpTopicSubscribeListener listener;

    TopicSubscribeListener(OtpTopicSubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        try {
            listener.parent.activity.progressHelper.hideProgress();
            String msg;
            LogUtils.logInfo(OTPVerifyAct.TAG, "Authentication task.isSuccessful 1 *== " + task.isSuccessful());
            // When task.isSuccessful() is false, the user stays on the OTP screen and sees an error toast.
            if (!task.isSuccessful()) {
                Toast.makeText(listener.parent.activity.context, listener.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                msg = "Topic DemoAcademy fail to subscribe";
                LogUtils.logInfo(OTPVerifyAct.TAG, "msg *== " + msg);
            } else {
                // The session token is written to prefs only after the subscription succeeds; the
                // failure branch does not store it.
                listener.parent.activity.prefs.putString("sessionToken", listener.parent.activity.sessionToken);
                Intent intent = new Intent(listener.parent.activity.context, DashboardAct.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so DashboardAct
                // becomes its root and back cannot return to OTP entry. finish() then ends this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                listener.parent.activity.startActivity(intent);
                listener.parent.activity.finish();
            }
        } catch (Exception e) {
            Toast.makeText(listener.parent.activity.context, listener.parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            // An exception from prefs, the intent or startActivity is logged and shown as the
            // error toast, and the user stays on this screen.
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P onComplete catch ex *== " + e);
        }
    }
}
