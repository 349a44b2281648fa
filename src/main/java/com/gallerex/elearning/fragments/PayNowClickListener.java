/*
 * Carries out the payment chosen in the dialog when its pay button is pressed. The dialog is
 * closed first. Then the fragment's paymentMode picks startOnlinePayment for exactly "Online" and
 * addOfflineSubscription for any other value.
 */
package com.gallerex.elearning.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * The payment dialog's pay button: closes the dialog and pays in the chosen mode, online through
 * the checkout or offline as a request to the institute.
 */
class PayNowClickListener implements View.OnClickListener {
    final OnPayClickListener holder;
    final Dialog dialog;

    PayNowClickListener(OnPayClickListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is dismissed before paying, so it is already gone if the payment call
            // throws and only the toast appears.
            dialog.dismiss();
            if (holder.callback.fragment.paymentMode.equals("Online")) {
                holder.callback.fragment.startOnlinePayment();
            } else {
                holder.callback.fragment.addOfflineSubscription();
            }
        } catch (Exception e) {
            LogUtils.logError(CourseOverviewFrag.TAG, " btnPay.setOnClickListener e *== " + e);
            Context context = holder.callback.fragment.context;
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
