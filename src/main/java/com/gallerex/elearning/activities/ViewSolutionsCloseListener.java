/*
 * Closes the solutions screen by finishing ViewSolutionsAct on any click of the view it is
 * attached to.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ViewSolutionsCloseListener implements View.OnClickListener {
    final ViewSolutionsAct activity;

    ViewSolutionsCloseListener(ViewSolutionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
