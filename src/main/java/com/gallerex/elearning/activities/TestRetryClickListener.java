/*
 * Moves the test back one question through previousQuestion, reaching the activity via its
 * TestQuestionsCallback; any exception becomes an error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

class TestRetryClickListener implements View.OnClickListener {
    final TestQuestionsCallback testHolder;

    TestRetryClickListener(TestQuestionsCallback testHolder) {
        this.testHolder = testHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            testHolder.activity.previousQuestion();

        } catch (Exception e) {
            Toast.makeText(testHolder.activity.context, testHolder.activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
