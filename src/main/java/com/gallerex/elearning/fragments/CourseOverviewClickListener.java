/*
 * Switches the hosting course-details screen to its second tab when a course overview view is
 * clicked.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;

class CourseOverviewClickListener implements View.OnClickListener {
final com.gallerex.elearning.fragments.CourseOverviewFrag fragment;

CourseOverviewClickListener(com.gallerex.elearning.fragments.CourseOverviewFrag fragment) {
this.fragment = fragment;
}

@Override
public void onClick(View view) {
// Any failure, such as a host activity that is not a CourseDetailsAct, is caught and shown as a
// generic error toast instead.
try {
((CourseDetailsAct) fragment.getActivity()).selectTab(1);
} catch (Exception e) {
Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
}
}
}
