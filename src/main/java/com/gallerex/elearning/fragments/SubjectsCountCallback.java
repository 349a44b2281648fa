/*
 * Writes the subject count into the course overview, then starts the download count load, which
 * keeps the chain of count queries going. A failed count shows an error toast but still moves on
 * to the next load. While the fragment is detached nothing is shown and the chain stops.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.CountCallback;
import com.parse.ParseException;

class SubjectsCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    SubjectsCountCallback(CourseOverviewFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(int count, ParseException e) {
        try {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getSubjectsCount e *==" + e);
                if (e == null) {
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getSubjectsCount count *==" + count);
                    // The count is joined with fixed English text instead of a string resource, so
                    // 5 becomes "5 Subject(s)".
                    fragment.subjectsCountView.setText(count + " Subject(s)");
                } else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                fragment.loadDownloadCount();
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "getSubjectsCount exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
