/*
 * Click listener that moves the test activity to its next question, reaching the activity through
 * a TestQuestionsFindCallback. Any exception from nextQuestion becomes the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

@SuppressWarnings("ALL")
class TestSaveClickListener implements View.OnClickListener {
    final TestQuestionsFindCallback callback;

    TestSaveClickListener(TestQuestionsFindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            callback.activity.nextQuestion();
        } catch (Exception e) {
            Toast.makeText(callback.activity.context, callback.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
