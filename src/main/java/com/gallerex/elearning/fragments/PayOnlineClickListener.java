package com.gallerex.elearning.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Switches to online payment. It checks the online radio, unchecks offline, sets paymentMode and
 * hides the card, net-banking and UPI sections.
 */
class PayOnlineClickListener implements View.OnClickListener {
    final OnPayClickListener holder;
    PayOnlineClickListener(OnPayClickListener c){holder=c;
    }
    @Override
    public void onClick(View view) {
        try{
            holder.callback.fragment.onlineRadio.setChecked(true);
            holder.callback.fragment.offlineRadio.setChecked(false);
            holder.callback.fragment.paymentMode="Online";
            holder.callback.fragment.cardLayout.setVisibility(View.GONE);
            holder.callback.fragment.netBankingLayout.setVisibility(View.GONE);
            holder.callback.fragment.upiLayout.setVisibility(View.GONE);
            // The pay section is shown only for a paid course with a price above zero. Otherwise
            // its visibility is left as it was.
            if(holder.callback.fragment.isCoursePaid && holder.callback.fragment.coursePrice>0.0){
                holder.callback.fragment.payLayout.setVisibility(View.VISIBLE);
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
