/*
 * Advances the test to its next question through nextQuestion, reaching the activity via the
 * TestQuestionsCallback it holds; any exception becomes an error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

class TestActionClickListener implements View.OnClickListener {
    final TestQuestionsCallback testHolder;

    TestActionClickListener(TestQuestionsCallback testHolder) {
        this.testHolder = testHolder;
    }

    @Override
    public void onClick(View v) {

        try {
            testHolder.activity.nextQuestion();
        } catch (Exception e) {
            Toast.makeText(testHolder.activity.context, testHolder.activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }


    }
}
