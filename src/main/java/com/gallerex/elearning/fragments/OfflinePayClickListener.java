/*
 * Switches the payment choice to offline when its control is clicked. It reaches the fragment
 * through holder.callback.fragment and updates two radios, the paymentMode field and four info
 * views there. PayNowClickListener later reads the paymentMode value set here.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Switches to offline payment. It checks the offline radio, unchecks online, sets paymentMode and
 * shows the offline message, contact number and remark instead of the handling charge.
 */
class OfflinePayClickListener implements View.OnClickListener {
    final OnPayClickListener holder;

    OfflinePayClickListener(OnPayClickListener c) {
        holder = c;
    }

    @Override
    public void onClick(View view) {
        try {
            // Both radios are set explicitly, so only the offline one is left checked.
            holder.callback.fragment.offlinePayRadio.setChecked(true);
            holder.callback.fragment.onlinePayRadio.setChecked(false);
            // PayNowClickListener treats every value other than "Online" as offline, so this
            // string only has to differ from "Online".
            holder.callback.fragment.paymentMode = "Offline";
            holder.callback.fragment.messageView.setVisibility(View.VISIBLE);
            holder.callback.fragment.contactNoView.setVisibility(View.VISIBLE);
            holder.callback.fragment.remarkView.setVisibility(View.VISIBLE);
            // The handling charge row is hidden while the offline message, contact number and
            // remark are shown.
            holder.callback.fragment.handlingChargesView.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.logError(CourseOverviewFrag.TAG, " rbOfflinePay.setOnClickListener e *== " + e);
            Context context = holder.callback.fragment.context;
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
