/*
 * Closes the courses list screen when the attached view is clicked, by finishing CoursesListAct
 * directly.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CoursesListCloseClickListener implements View.OnClickListener {
    final CoursesListAct activity;

    CoursesListCloseClickListener(CoursesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
