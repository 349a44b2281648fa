/*
 * Handles the result of a bookmark lookup for one folder and moves on to removal only when that
 * lookup returns no rows. The folder and its list position are captured at construction and passed
 * unchanged to BookmarkListAct.confirmRemoveBookmark, so the confirm step acts on the entry the
 * user picked.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BookmarkFolderEmptyCheckCallback implements FindCallback<ParseObject> {
    final BookmarkListAct activity;
    final ParseObject folder;
    final int position;

    BookmarkFolderEmptyCheckCallback(BookmarkListAct activity, ParseObject folder, int position) {
        this.activity = activity;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // Progress is hidden first so the spinner goes away on every path, including the error
            // paths.
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "O/P getFolderWiseBookmarks e *==" + e);
            if (e == null) {
                LogUtils.logInfo(BookmarkListAct.TAG, "O/P getFolderWiseBookmarks listData*==" + new Gson().toJson(activity.bookmarks));
                // Zero rows means the folder holds nothing, so removal is offered; one row or more
                // blocks it with a toast.
                if (list.size() <= 0) {
                    activity.confirmRemoveBookmark(folder, position);
                } else {
                    Toast.makeText(activity.context, "Folder is not empty", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(BookmarkListAct.TAG, "getFolderWiseBookmarks e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            // Any exception thrown in the try, such as one from a null list, lands here. The
            // helper is null-checked because the hide call in the try may itself be what failed.
            if (activity.progressHelper != null)
                activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "getFolderWiseBookmarks catch exc *== " + e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
