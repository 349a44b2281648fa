/*
 * Handles a tap by casting the fragment's activity to CourseDetailsAct and switching it to the tab
 * at index 1.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;

class ShowCourseDetailsClickListener implements View.OnClickListener {
    final CourseOverviewFrag fragment;

    ShowCourseDetailsClickListener(CourseOverviewFrag frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        try {
            ((CourseDetailsAct) fragment.getActivity()).selectTab(1);
        } catch (Exception ex) {
            // A failed cast or a missing activity ends here and only shows a generic error.
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
