/*
 * Toggles the bookmark on the current question: a bookmarked question goes to
 * confirmRemoveBookmark, and otherwise bookmarkQuestion adds one.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

class TestNextClickListener implements View.OnClickListener {
    final TestQuestionsCallback testHolder;

     TestNextClickListener(TestQuestionsCallback testHolder) {
        this.testHolder = testHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            // currentQuestionNo counts from 1, while bookmarkedIndexes and questions use
            // zero-based indexes, so on question 3 index 2 is checked.
            if (testHolder.activity.bookmarkedIndexes.contains(testHolder.activity.currentQuestionNo - 1)) {
                testHolder.activity.confirmRemoveBookmark(testHolder.activity.questions.get(testHolder.activity.currentQuestionNo - 1));
            } else {
                testHolder.activity.bookmarkQuestion();
            }

        } catch (Exception e) {
            Toast.makeText(testHolder.activity.context, testHolder.activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();

        }
    }
}
