/*
 * Receives the subscription record fetched from Parse after a payment attempt and writes the
 * outcome into it. The status, order id, payment id and signature are kept from construction, and
 * UpdateSubscriptionCallback later reads them through this object. The payment fields are written
 * only for the success status, while TxnStatus is written for every status before the background
 * save.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;
import com.google.gson.Gson;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class SubscriptionStatusCallback implements GetCallback<ParseObject> {
    final CourseOverviewFrag fragment;
    final String status;
    final String orderId;
    final String paymentId;
    final String signature;

    SubscriptionStatusCallback(CourseOverviewFrag frag, String txnStatus, String txnOrderId, String txnPaymentId, String txnRazorSignature) {
        fragment = frag;
        status = txnStatus;
        orderId = txnOrderId;
        paymentId = txnPaymentId;
        signature = txnRazorSignature;
    }

    @Override
    public void done(ParseObject cs, ParseException ex) {
        try {
            LogUtils.logInfo(CourseOverviewFrag.TAG, "O/P Subscription ParseException e*==" + ex);
            // The indicator is hidden here and shown again at 668 so it covers the save as well.
            fragment.progress.hide();
            if (ex == null) {
                // Any other status still updates TxnStatus but leaves the payment fields on the
                // record as they were.
                if (status.equals(fragment.context.getString(R.string.str_success))) {
                    // Set Razorpay Order Id, Payment Id and Signatures
                    cs.put("Razorpay_order_id", orderId);
                    cs.put("Razorpay_payment_id", paymentId);
                    cs.put("Razorpay_signature", signature);
                }

                // Update transaction status and save updated values
                cs.put("TxnStatus", status);
                fragment.progress.show();
                // Logs the record serialized with Gson after the new values are put.
                LogUtils.logInfo(CourseOverviewFrag.TAG, "I/P updateSubscriptionStatus *==" + (new Gson().toJson(cs)));
                // Passing this object lets the save callback read the status and the fragment.
                cs.saveInBackground(new UpdateSubscriptionCallback(this));
            } else {
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            // Errors are logged and shown only while the fragment is attached.
            if (fragment.isAdded()) {
                LogUtils.logError(CourseOverviewFrag.TAG, "updateSubscriptionStatus exc *==" + exc);
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
