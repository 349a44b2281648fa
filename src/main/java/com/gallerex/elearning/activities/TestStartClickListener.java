/*
 * Click listener that opens the test activity's dialog through showInvalidQuesDialog, reaching the
 * activity through a TestQuestionsFindCallback. Any exception becomes the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

@SuppressWarnings("ALL")
class TestStartClickListener implements View.OnClickListener {
    final TestQuestionsFindCallback callback;

    TestStartClickListener(TestQuestionsFindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            callback.activity.showInvalidQuesDialog();
        } catch (Exception e) {
            Toast.makeText(callback.activity.context, callback.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
