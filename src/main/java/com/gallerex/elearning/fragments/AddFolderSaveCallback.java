/*
 * Handles the result of saving a new folder in the background. It first hides the progress that
 * createFolder showed. On success it closes the add-folder dialog and reloads the folder list for
 * the parent the folder was created under. On a save error it only writes the log, and the dialog
 * stays open so the user can retry.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class AddFolderSaveCallback implements SaveCallback {
    final BookmarkFolderFragment fragment;
    /**
     * This is the parent id captured when the save started, so the reload lists the level where
     * the folder was actually filed.
     */
    final String parentFolderId;

    AddFolderSaveCallback(BookmarkFolderFragment fragment, String parentFolderId) {
        this.fragment = fragment;
        this.parentFolderId = parentFolderId;
    }

    @Override
    public void done(ParseException e) {
        try {
            fragment.loadingDialog.hideProgress();
            LogUtils.logInfo(BookmarkFolderFragment.TAG, "O/P addNewFolder  ParseException *==" + e);
            if (e == null) {
                fragment.folderDialog.dismiss();
                fragment.loadBookmarks(this.parentFolderId);
                LogUtils.logInfo(BookmarkFolderFragment.TAG, "addNewFolder done *==");
            }
        } catch (Exception e2) {
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(BookmarkFolderFragment.TAG, " O/P addNewFolder  catch ex *== " + e2);
        }
    }
}
