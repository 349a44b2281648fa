/*
 * Closes the test summary screen by calling finish on TestSummaryAct whenever the view this
 * listener is attached to is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestSummaryBackListener implements android.view.View.OnClickListener {

    final TestSummaryAct activity;

    TestSummaryBackListener(TestSummaryAct testsummaryact) {
        activity = testsummaryact;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
