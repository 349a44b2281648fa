/*
 * Handles a tap on a test's leaderboard link. Taps are ignored for one second after the last
 * accepted tap. If the test is paid and the course is not bought, the adapter's purchase popup
 * opens. Otherwise LeaderboardAct starts with the whole test object.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class LeaderboardClickListener implements View.OnClickListener {
    final PerformanceAdapter holder;
    final String paidType;
    final ParseObject test;

    LeaderboardClickListener(PerformanceAdapter holder, String paidType, ParseObject test) {
        this.holder = holder;
        this.paidType = paidType;
        this.test = test;
    }

    @Override
    public void onClick(View v) {
        try {
            // ignore repeated taps within one second
            if(SystemClock.elapsedRealtime()-holder.lastClickTime < 1000){return;}
            // lastClickTime lives on the adapter, so every listener of that adapter shares one
            // window. With a tap at 5000 ms, a tap at 5600 ms is dropped and one at 6200 ms is
            // accepted.
            holder.lastClickTime = SystemClock.elapsedRealtime();

            // The match against the localised paid label ignores case. A null paidType throws here
            // and ends in the error toast.
            if(!holder.isCoursePurchased && paidType.equalsIgnoreCase(holder.context.getString(R.string.lbl_paid))) {
                holder.showPurchasePopup();
            } else {
                Intent leaderboard = new Intent(holder.context, LeaderboardAct.class);
                Bundle test1 = new Bundle();
                // The test ParseObject is passed as a Parcelable under testInfoObj, so the next
                // screen needs no new query.
                test1.putParcelable("testInfoObj", test);
                leaderboard.putExtras(test1);
                holder.context.startActivity(leaderboard);
            }
        } catch (Exception e) {
            LogUtils.logError(PerformanceAdapter.tag, "holder.tvViewLeaderBoard.setOnClickListener e *==" + e);
            Toast.makeText(holder.context, holder.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
