/*
 * Opens CourseDetailsAct for one course row and passes the course's object id as the courseId
 * extra. A tap within 1000 ms of the adapter's last accepted tap returns without effect. Failures
 * are logged under the adapter's logTag and shown as a toast.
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

class CourseClickListener2 implements View.OnClickListener {

    final CourseListAdapter2 adapter;
    final ParseObject course;

    CourseClickListener2(CourseListAdapter2 adapter, ParseObject course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        try {
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                return;
            }

            // The time is updated before launching, so a second tap while the screen is opening is
            // dropped.
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(adapter.context, CourseDetailsAct.class);
            i.putExtra("courseId", course.getObjectId());
            adapter.context.startActivity(i);
        } catch (Exception e) {
            LogUtils.logError(adapter.logTag, "holder.layoutMain.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
