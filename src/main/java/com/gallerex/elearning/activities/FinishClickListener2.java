/*
 * Closes the exam-mode screen by finishing its activity when the view is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final ExamModeAct activity;

    FinishClickListener2(ExamModeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
