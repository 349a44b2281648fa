/*
 * Handles clicks on the mark-for-review icon that TestQuestionsFindCallback wires up. It calls
 * TestAct.toggleMarkForReview and turns any exception into an error toast; the parent is used only
 * to reach the activity.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

class TestActionClickListener2 implements View.OnClickListener {
    final TestQuestionsFindCallback parent;

    TestActionClickListener2(TestQuestionsFindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            parent.activity.toggleMarkForReview();
        } catch (Exception e) {
            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
