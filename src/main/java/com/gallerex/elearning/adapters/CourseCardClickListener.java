/*
 * Routes a tap on a course card according to its payment type. Free courses go straight to
 * playback, and paid ones first go through the adapter's isCoursePurchased. A card with no
 * CoursePtr gets the course-missing popup instead. Taps within two seconds of the last accepted
 * one are ignored, and exceptions end in a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class CourseCardClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    final ParseObject course;
    final String paymentType;

    CourseCardClickListener(VideoListAdapter owner, ParseObject course, String paymentType) {
        this.owner = owner;
        this.course = course;
        this.paymentType = paymentType;
    }

    @Override
    public void onClick(View view) {
        try {
            // The window is shared through the adapter's lastClickTime. For example, after a tap
            // accepted at 5,000 ms, a tap at 6,999 ms returns early and one at 7,000 ms proceeds.
            if (SystemClock.elapsedRealtime() - owner.lastClickTime < 2000) {
                return;
            }
            owner.lastClickTime = SystemClock.elapsedRealtime();

            ParseObject courseRef = course.getParseObject("CoursePtr");
            if (courseRef != null) {
                // Matching is exact and case-sensitive. Any other value shows an error toast, and
                // a null paymentType throws into the catch, which shows the same toast.
                if (paymentType.equals("Paid")) {
                    owner.isCoursePurchased(course, courseRef);
                } else if (paymentType.equals("Free")) {
                    owner.callPlayVideo(course, courseRef);
                } else {
                    Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                owner.showCourseNotExistPopup();
            }
        } catch (Exception e) {
            LogUtils.logInfo(VideoListAdapter.logTag, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
