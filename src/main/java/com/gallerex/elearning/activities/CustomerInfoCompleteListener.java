/*
 * Last step of the OTP sign-in chain. When the awaited task succeeds, it stores the customer's id,
 * email, mobile number, first name, paid flag and session token in preferences. It then opens
 * DashboardAct as the root of a fresh task and finishes the current screen. It reaches the
 * activity and customer through SubscribeTopicListener's owner and takes the paid flag from that
 * listener; on failure or any exception it only shows an error toast, so the user stays on the
 * current screen.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class CustomerInfoCompleteListener implements OnCompleteListener<Void> {

    final SubscribeTopicListener parent;

    CustomerInfoCompleteListener(SubscribeTopicListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Task<Void> task) {
        try {
            // Hidden first so the spinner shown before the task ends on every path.
            parent.owner.outer.activity.progressHelper.hideProgress();
            LogUtils.logInfo(OTPVerifyAct.TAG, "getCustomerInfo task.isSuccessful 1 *== " + task.isSuccessful());
            if (!task.isSuccessful()) {
                Toast.makeText(
                        parent.owner.outer.activity.context,
                        parent.owner.outer.activity.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT
                ).show();
                LogUtils.logInfo(OTPVerifyAct.TAG, "msg *== " + "Topic NSG fail to subscribe");
            } else {
                // Preferences are written before the dashboard starts so that it can read them.
                parent.owner.outer.activity.prefs.putString("CustomerId", parent.owner.customer.getObjectId());
                parent.owner.outer.activity.prefs.putString("Email_id", parent.owner.customer.getString("Email_id"));
                parent.owner.outer.activity.prefs.putString("Mob_no", parent.owner.customer.getString("Mob_no"));
                parent.owner.outer.activity.prefs.putBoolean("CustomerIsPaid", parent.isPaid);
                parent.owner.outer.activity.prefs.putString("First_name", parent.owner.customer.getString("First_name"));
                parent.owner.outer.activity.prefs.putString("sessionToken", parent.owner.outer.activity.sessionToken);
                Intent mIntent = new Intent(parent.owner.outer.activity.context, DashboardAct.class);
                // CLEAR_TASK together with NEW_TASK empties the existing back stack, so Back from
                // the dashboard cannot return to the verify screen.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                parent.owner.outer.activity.startActivity(mIntent);
                parent.owner.outer.activity.finish();
            }
        } catch (Exception ex) {
            Toast.makeText(parent.owner.outer.activity.context, parent.owner.outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(OTPVerifyAct.TAG, " O/P onComplete onComplete catch ex *== " + ex);
        }
    }
}
