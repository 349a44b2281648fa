/*
 * Checks the add-folder dialog's input and passes it to the owning fragment's folder creation.
 * When the name is empty, it shows a toast and stops. Otherwise the name, the description and the
 * fragment's current parentFolderId go to createFolder. Any exception thrown there is caught here,
 * so the dialog stays open and an error toast appears.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class AddFolderClickListener implements View.OnClickListener {
    final BookmarkFolderFragment fragment;
    final EditText folderNameInput;
    final EditText folderDescInput;

    AddFolderClickListener(BookmarkFolderFragment fragment, EditText nameInput, EditText descInput) {
        this.fragment = fragment;
        this.folderNameInput = nameInput;
        this.folderDescInput = descInput;
    }

    @Override
    public void onClick(View v) {
        // Only the name is required; an empty description is passed on as an empty string.
        if (folderNameInput.getText().toString().isEmpty()) {
            Toast.makeText(fragment.context, "Please enter Folder name", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            fragment.createFolder(folderNameInput.getText().toString(), folderDescInput.getText().toString(), fragment.parentFolderId);
        } catch (Exception e) {
            LogUtils.logError(BookmarkFolderFragment.TAG, " btnAddFolder.setOnClickListener e *== " + e);
            Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
