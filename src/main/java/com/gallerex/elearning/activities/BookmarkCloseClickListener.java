/*
 * Click listener that closes the bookmark list screen by finishing the BookmarkListAct it was
 * given.
 */
package com.gallerex.elearning.activities;

import android.view.View;

@SuppressWarnings("ALL")
class BookmarkCloseClickListener implements View.OnClickListener {
    final BookmarkListAct activity;

    BookmarkCloseClickListener(BookmarkListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
