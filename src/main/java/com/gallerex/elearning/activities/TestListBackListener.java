/*
 * Click listener that closes the TestListAct it holds by calling finish.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestListBackListener implements View.OnClickListener {
    final TestListAct activity;

    TestListBackListener(final TestListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
