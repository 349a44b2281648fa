/*
 * Ends the chain of count queries by writing the test count, such as 12 followed by the localized
 * test label, into the course overview. It starts no further load. A query error or an exception
 * shows an error toast while the fragment is attached.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.CountCallback;
import com.parse.ParseException;

class TestCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    TestCountCallback(CourseOverviewFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(int count, ParseException e) {
        try {
            // A detached fragment gets no update, since its views and resources may no longer be
            // usable.
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getTestCount e *==" + e);
                if (e == null) {
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getTestCount count *==" + count);
                    fragment.testCountView.setText(count + " " + fragment.getString(R.string.lbl_test));
                } else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "getTestCount exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
