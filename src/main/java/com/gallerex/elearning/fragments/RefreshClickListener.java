/*
 * Click listener that answers every tap by calling showAddFolderDialog on the bookmark fragment
 * given to its constructor.
 */
package com.gallerex.elearning.fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final BookmarkFolderFragment fragment;

    RefreshClickListener(BookmarkFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddFolderDialog();
    }
}
