/*
 * Handles a tap on a session row of VideoAdapter. It ignores taps that come within two seconds of
 * the last one. It reports a missing course, or a session that has not started yet, through the
 * adapter's message popup. Otherwise it plays a free session at once or runs the purchase check
 * for a paid one. The type is compared with the localized lbl_free and lbl_paid strings, so any
 * other value does nothing.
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

class SessionClickListener2 implements View.OnClickListener{

    final VideoAdapter owner;
    final ParseObject course;
    final Date startDate;
    final  String type;
    final ParseObject obj;

    SessionClickListener2(final VideoAdapter owner, final ParseObject course,
                         final Date startDate, final String type, final ParseObject obj) {
        this.owner = owner;
        this.course = course;
        this.startDate = startDate;
        this.type = type;
        this.obj = obj;

    }

    @Override
    public void onClick(View view) {
        try {
            // Avoid double click in at least 2 seconds
            if (SystemClock.elapsedRealtime() - this.owner.lastClickTime < 2000) {
                return;
            }
            this.owner.lastClickTime = SystemClock.elapsedRealtime();

            if (course != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
                // Playback is allowed only after startDate has passed. A null startDate or null
                // type throws and ends in the error toast.
                if (new Date().after(startDate)) {
                    if (type.equals(owner.context.getString(R.string.lbl_free))) {
                        owner.playVideo(obj, course);
                    } else if (type.equals(owner.context.getString(R.string.lbl_paid))) {

                        owner.checkCoursePurchased(obj, course);
                    }
                } else {

                    // The notice ends with the start time formatted as dd/MM/yyyy hh:mm followed
                    // by an AM/PM marker.
                    owner.showMessagePopup(owner.context.getString(R.string.msg_session_start_time) + " "
                            + dateFormat.format(startDate));
                }
            } else {
                //course not available
                owner.showMessagePopup(owner.context.getString(R.string.msg_course_not_exist));
            }
        } catch (Exception e) {
            LogUtils.logError(VideoAdapter.TAG, "holder.layoutMain.setOnClickListener e *==" + e);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
