/*
 * Opens the course details screen for one course when its card is tapped, and ignores taps that
 * come too soon after the last accepted one.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class CourseClickListener implements View.OnClickListener {
    final CourseListAdapter adapter;
    final ParseObject course;

    CourseClickListener(CourseListAdapter mSelf, ParseObject course) {
        this.adapter = mSelf;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        try {
            // Taps within 1000 ms of the adapter's last accepted tap are dropped. After a tap at
            // 5000 ms, one at 5600 ms is ignored and one at 6100 ms opens the screen. Ignored taps
            // do not move the timestamp.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(adapter.context, CourseDetailsAct.class);
            // Only the course's object id is passed, under the key courseId.
            intent.putExtra("courseId", course.getObjectId());
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            // Any failure is logged under the adapter's tag and shown as the generic error toast.
            LogUtils.logError(CourseListAdapter.TAG, "holder.cvCourse.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
