/*
 * Click listener that finishes the given QuestionOfTheDayActivity, closing that screen when the
 * attached view is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class QuestionOfTheDayCloseListener implements View.OnClickListener {
    final QuestionOfTheDayActivity activity;

    QuestionOfTheDayCloseListener(QuestionOfTheDayActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
