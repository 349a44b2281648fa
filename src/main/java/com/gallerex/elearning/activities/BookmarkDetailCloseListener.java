/*
 * Click listener that finishes the BookmarkQuestionDetailActivity it was given, closing that
 * screen when the attached view is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BookmarkDetailCloseListener implements View.OnClickListener {
    final BookmarkQuestionDetailActivity activity;

    BookmarkDetailCloseListener(BookmarkQuestionDetailActivity bm) {
        activity = bm;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
