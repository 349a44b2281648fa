/*
 * Completes a topic subscription task. It dismisses the fragment's progress dialog, then either
 * shows an error toast and logs the failure, or passes the course id, course name and topic to
 * showSubscriptionSuccess along with the success message. Exceptions are reported only while the
 * fragment is attached.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

//-----------Topic Subscribe Callback Class below---------------

class TopicSubscribeCallback implements OnCompleteListener<Void> {
    final CourseOverviewFrag fragment;
    final String courseId;
    final String topic;
    final String courseName;

    /**
     * The parameter order is courseId, courseName, topic, which differs from the field order, so
     * callers must pass the arguments in this order.
     */
    TopicSubscribeCallback(CourseOverviewFrag fragment, String courseId, String courseName, String topic){
        this.fragment = fragment;
        this.courseId = courseId;
        this.courseName = courseName;
        this.topic = topic;
    }

    @Override
    public void onComplete(Task<Void> task) {
        try {
            fragment.progressDialog.dismiss();
            if (task.isSuccessful() == false) {
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                LogUtils.logInfo(CourseOverviewFrag.TAG, "onComplete *== Topic subscription fails..!");
            }
            else {
                fragment.showSubscriptionSuccess(fragment.context.getString(R.string.str_success), courseId, courseName, topic);
            }
        }catch (Exception e){
            // getString needs an attached fragment, so a detached fragment skips all error
            // handling.
            if (fragment.isAdded()) {
                fragment.progressDialog.dismiss();
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                LogUtils.logInfo(CourseOverviewFrag.TAG, " O/P onComplete catch ex *== " + e);
            }
        }
    }
}
