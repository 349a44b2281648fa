package com.gallerex.elearning.activities;

import android.view.View;

/**
 * Finishes the test details screen when the close view is tapped.
 */
class TestDetailsCloseListener implements View.OnClickListener {
    final TestDetailsAct activity;

    TestDetailsCloseListener(TestDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
