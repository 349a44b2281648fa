/*
 * Click handler that closes the CourseDetailsAct it was built with when the bound view is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CourseDetailsBackListener implements View.OnClickListener {
    final CourseDetailsAct owner;

    CourseDetailsBackListener(CourseDetailsAct courseDetailsAct) {
        owner = courseDetailsAct;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
