/*
 * Click handler that closes the QuestionOfTheDayHistoryActivity it was built with when the bound
 * view is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
    final QuestionOfTheDayHistoryActivity owner;

    HistoryBackListener(QuestionOfTheDayHistoryActivity questionOfTheDayHistoryActivity) {
        owner = questionOfTheDayHistoryActivity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
