/*
 * Handles taps on TestAct's bookmark icon by toggling the bookmark of the question on screen,
 * reaching the activity through the callback that attached it.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;

class TestPreviousClickListener implements View.OnClickListener {
    final TestQuestionsFindCallback parent;

    TestPreviousClickListener(TestQuestionsFindCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            // currentQuestionNo − 1 is used as the zero-based index into both bookmarkedIndexes
            // and questions. On question 3 it checks index 2, asks to remove that bookmark if one
            // is present, and adds one otherwise.
            if (parent.activity.bookmarkedIndexes.contains(parent.activity.currentQuestionNo - 1))
                parent.activity.confirmRemoveBookmark(parent.activity.questions.get(parent.activity.currentQuestionNo - 1));
            else
                parent.activity.bookmarkQuestion();
        } catch (Exception e) {
            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
