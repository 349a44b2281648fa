/*
 * Receives the answer to the tests query that TestsFragment sends and fills that fragment's
 * progress bar, list and message views from it. It reads the fragment's context, courseId and
 * coursePurchased fields, so onCreateView must set them before the query goes out. Nothing is
 * touched when the fragment has been detached by the time the answer arrives.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestInfoAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Shows the course's tests and folders in TestsFragment, or the no-data message.
 */
class CourseTestsCallback implements FindCallback<ParseObject> {
    final TestsFragment fragment;

    CourseTestsCallback(TestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> tests, ParseException e) {
        try {
            // The answer can come after the user has left the tab, and a detached fragment has no
            // views to update or resources for getString.
            if (fragment.isAdded()) {
                fragment.progressBar.setVisibility(View.GONE);
                LogUtils.logInfo(TestsFragment.TAG, "O/P getCourseTests e *==" + e);
                if (e == null) {
                    // An empty result hides the list and shows the no-data text. A failed query
                    // leaves the list as it was and only shows a toast.
                    if (tests.size() > 0) {
                        fragment.testsList.setAdapter(new TestInfoAdapter(tests, fragment.context, fragment.courseId, fragment.coursePurchased));
                    } else {
                        fragment.testsList.setVisibility(View.GONE);
                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                    }
                } else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(TestsFragment.TAG, "getCourseTests catch exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
