/*
 * Click listener that hands every tap on its view to the bookmark fragment's addBookmarkQuestion,
 * using the fragment given at construction.
 */
package com.gallerex.elearning.fragments;

import android.view.View;

class BookmarkClickListener implements View.OnClickListener {
    final BookmarkFolderFragment fragment;

    BookmarkClickListener(BookmarkFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addBookmarkQuestion();
    }
}
