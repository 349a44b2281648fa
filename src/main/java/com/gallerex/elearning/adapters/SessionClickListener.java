/*
 * Handles a tap on a live session card, using a two-second throttle shared through the adapter's
 * lastClickTime. It needs the session's CoursePtr course and a start time that has already passed.
 * Sessions whose payment type matches the paid label go through the adapter's purchase check;
 * those matching the free label play at once; any other type shows an error toast. Before the
 * start time, the user gets a message with the formatted start time.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class SessionClickListener implements View.OnClickListener {

    final LiveSessionsListAdapter liveSessionsListAdapter;
    final ParseObject sessionPO;
    final String paymentType;

    SessionClickListener(LiveSessionsListAdapter liveSessionsListAdapter, ParseObject sessionPO, String paymentType) {
        this.liveSessionsListAdapter = liveSessionsListAdapter;
        this.sessionPO = sessionPO;
        this.paymentType = paymentType;
    }

    @Override
    public void onClick(View v) {
        try {
            // A 2000 ms window, longer than the 1000 ms used by the batch, course and attachment
            // listeners.
            if (SystemClock.elapsedRealtime() - liveSessionsListAdapter.lastClickTime < 2000) {
                return;
            }

            liveSessionsListAdapter.lastClickTime = SystemClock.elapsedRealtime();
            final ParseObject coursePO = sessionPO.getParseObject("CoursePtr");
            if (coursePO != null) {
                Date sessionStartDate = sessionPO.getDate("StartDateTime");
                // hh with aaa gives a 12-hour clock with an AM/PM marker.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
                // The check is strictly "after", so a tap at exactly the start time still gets the
                // not-started message. A missing StartDateTime makes after throw, and the catch
                // below handles it.
                if (new Date().after(sessionStartDate)) {
                    // paymentType is compared with localized string resources, so it must come
                    // from the same resources to match.
                    if (paymentType.equals(liveSessionsListAdapter.context.getString(R.string.lbl_paid))) {
                        liveSessionsListAdapter.checkCoursePurchased(sessionPO, coursePO);
                    } else if (paymentType.equals(liveSessionsListAdapter.context.getString(R.string.lbl_free))) {
                        liveSessionsListAdapter.playVideo(sessionPO, coursePO);
                    } else {
                        Toast.makeText(liveSessionsListAdapter.context, liveSessionsListAdapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    liveSessionsListAdapter.showMessage(liveSessionsListAdapter.context.getString(R.string.msg_session_start_time) + " " + simpleDateFormat.format(sessionStartDate));
                }
            } else {
                liveSessionsListAdapter.showMessage(liveSessionsListAdapter.context.getString(R.string.msg_course_not_exist));
            }
        } catch (Exception e) {
            LogUtils.logInfo(LiveSessionsListAdapter.logTag, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(liveSessionsListAdapter.context, liveSessionsListAdapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
