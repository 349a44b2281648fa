// Stand-in for the payment service's checkout (its page reaches a payment service that can't be had here): every payment answers unpaid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    /** Set only by a test: the next payment is answered as paid, once. */
    public static boolean nextPaymentSucceedsForTest = false;

    public void setImage(int drawable) {
    }

    /**
     * Answers the activity (a PaymentResultWithDataListener) after the call returns, as the
     * checkout screen does when it closes: a payment error, or a success when a test asked for one.
     */
    public void open(Activity activity, JSONObject options) {
        // No payment page opens, though the real checkout shows one, and an activity that is not a
        // PaymentResultWithDataListener throws ClassCastException here.
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final boolean paid = nextPaymentSucceedsForTest;
        nextPaymentSucceedsForTest = false;
        final PaymentData data = new PaymentData(options.optString("order_id"), paid ? "pay_standin" : null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPaymentSuccess(data.getPaymentId(), data);
            } else {
                listener.onPaymentError(2, "The payment service can't be reached", data);
            }
        });
    }
}
