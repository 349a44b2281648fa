/*
 * Click listener set on the mark-for-review icon by TestQuestionsCallback. It calls the test
 * activity's toggleMarkForReview and turns any exception into the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

@SuppressWarnings("ALL")
class TestRetryClickListener2 implements View.OnClickListener {
    final TestQuestionsCallback callback;

    TestRetryClickListener2(TestQuestionsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            callback.activity.toggleMarkForReview();
        } catch (Exception e) {
            Toast.makeText(callback.activity.context, callback.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
