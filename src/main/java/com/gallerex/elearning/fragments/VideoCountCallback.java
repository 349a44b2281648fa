/*
 * Shows the number of video lessons on the course overview, then starts the subjects count load,
 * the next link in the chain of count queries. The next load runs whether or not this count
 * succeeded, but not once the fragment is detached. A query error or an exception shows an error
 * toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.CountCallback;
import com.parse.ParseException;

class VideoCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    VideoCountCallback(CourseOverviewFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(int count, ParseException e) {
        try {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getVideoCount e *==" + e);
                if (e == null) {
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getVideoCount count *==" + count);
                    fragment.videoCountView.setText(count + " " + fragment.getString(R.string.lbl_video_lessons));
                } else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                // Placed after the if/else so that a failed video count does not block the
                // subjects count.
                fragment.loadSubjectsCount();
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "getVideoCount exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
