package com.gallerex.elearning.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Switches to online payment. It checks the online radio, unchecks offline, sets paymentMode and
 * hides the offline message, contact number and remark.
 */
class PayOnlineClickListener implements View.OnClickListener {
    final OnPayClickListener holder;
    PayOnlineClickListener(OnPayClickListener c){holder=c;
    }
    @Override
    public void onClick(View view) {
        try{
            holder.callback.fragment.onlinePayRadio.setChecked(true);
            holder.callback.fragment.offlinePayRadio.setChecked(false);
            holder.callback.fragment.paymentMode="Online";
            holder.callback.fragment.messageView.setVisibility(View.GONE);
            holder.callback.fragment.contactNoView.setVisibility(View.GONE);
            holder.callback.fragment.remarkView.setVisibility(View.GONE);
            // The handling charge line is shown only when handling is enabled and its percent is
            // positive. Otherwise its visibility is left as it was.
            if(holder.callback.fragment.handlingEnabled && holder.callback.fragment.handlingPercent>0.0){
                holder.callback.fragment.handlingChargesView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            LogUtils.logError(CourseOverviewFrag.TAG, " btnPay.setOnClickListener e *== "+e);
            Context context = holder.callback.fragment.context;
            Toast.makeText(context,
                    context.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
