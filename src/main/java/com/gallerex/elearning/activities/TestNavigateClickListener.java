/*
 * Opens the dialog from showInvalidQuesDialog, reaching the activity through its
 * TestQuestionsCallback; any exception becomes an error toast. The handler changes no state
 * itself.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

class TestNavigateClickListener implements View.OnClickListener {
    final TestQuestionsCallback testHolder;

    TestNavigateClickListener(TestQuestionsCallback testHolder) {
        this.testHolder = testHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            testHolder.activity.showInvalidQuesDialog();

        } catch (Exception e) {
            Toast.makeText(testHolder.activity.context, testHolder.activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
