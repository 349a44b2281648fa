/*
 * Click handler that finishes BookmarkQuestionActivity, closing that screen.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BookmarkQuestionCloseListener implements View.OnClickListener {
    final BookmarkQuestionActivity activity;

    BookmarkQuestionCloseListener(BookmarkQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
