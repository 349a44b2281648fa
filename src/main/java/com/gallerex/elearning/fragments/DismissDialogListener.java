/*
 * Closes the fragment's add-folder dialog when its close icon is tapped. The dialog must already
 * have been created by showAddFolderDialog.
 */
package com.gallerex.elearning.fragments;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BookmarkFolderFragment fragment;

    DismissDialogListener(BookmarkFolderFragment passerbyFragment) {
        this.fragment = passerbyFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.folderDialog.dismiss();
    }
}
