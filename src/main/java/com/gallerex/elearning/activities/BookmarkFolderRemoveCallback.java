/*
 * Finishes folder removal. It takes the rows matched by the query that
 * BookmarkFolderRemoveDialogListener built and starts a delete for each one. It then drops the
 * folder from BookmarkListAct's list and refreshes the adapter. It reaches the activity and the
 * list position through the dialog listener that created it.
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

class BookmarkFolderRemoveCallback implements FindCallback<ParseObject> {
    final BookmarkFolderRemoveDialogListener parent;

    BookmarkFolderRemoveCallback(BookmarkFolderRemoveDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            parent.activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "O/P removeBookMarkedFolder  ParseException *==" + e);
            if (e == null) {
                // Each delete is started in the background and not awaited, so the list entry
                // below is removed before the server confirms any delete.
                for (ParseObject mItem : list) {
                    mItem.deleteInBackground();
                    mItem.saveInBackground();
                    LogUtils.logInfo(BookmarkListAct.TAG, "removeBookMarkedFolder done *==" + new Gson().toJson(mItem));
                }
                // parent.position is the folder's place in the list given when the dialog was
                // built. It is removed once, however many rows matched.
                if (!list.isEmpty()) {
                    parent.activity.bookmarks.remove(parent.position);
                    parent.activity.bookmarksAdapter.notifyDataSetChanged();
                    Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_ques_remove_bookmark_success), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A query error leaves the list untouched and shows the generic error toast.
                LogUtils.logInfo(BookmarkListAct.TAG, "removeBookMarkedFolder catch e *== " + e);
                Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            // Any exception thrown above hides the spinner and shows the generic error toast,
            // leaving the list as it was at the point of failure.
            parent.activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "removeBookMarkedFolder catch exc *== " + e1);
            Toast.makeText(parent.activity.context, parent.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
