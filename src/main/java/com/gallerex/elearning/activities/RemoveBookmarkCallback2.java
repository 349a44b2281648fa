/*
 * Handles the result of a bookmark query started from BookmarkQuestionRemoveDialogListener. It
 * hides the progress indicator, deletes each record found in the background, and removes the
 * chosen row from the activity's bookmark list. The row index and the activity both come from the
 * dialog listener that created this callback.
 */
package com.gallerex.elearning.activities;

import com.google.gson.Gson;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

@SuppressWarnings("ALL")
class RemoveBookmarkCallback2 implements FindCallback<ParseObject> {
    final BookmarkQuestionRemoveDialogListener listener;

    RemoveBookmarkCallback2(BookmarkQuestionRemoveDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            listener.activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "O/P removeBookMarkedQuestion  ParseException *==" + e);
            // Every matched object is deleted; the entry at listener.position is removed once, with
            // one toast. An empty result changes nothing.
            if (e == null) {
                for (ParseObject parseObject : listData) {
                    // Both calls run in the background and their outcome is never checked, so the
                    // row below is removed before the server responds.
                    parseObject.deleteInBackground();
                    parseObject.saveInBackground();
                    LogUtils.logInfo(BookmarkListAct.TAG, "removeBookMarkedQuestion done *==" + new Gson().toJson(parseObject));
                }
                if (!listData.isEmpty()) {
                    // remove(position) drops the row at the index captured by the dialog listener;
                    // notifyDataSetChanged then rebinds the whole list rather than a single item.
                    listener.activity.bookmarks.remove(listener.position);
                    listener.activity.bookmarksAdapter.notifyDataSetChanged();
                    Toast.makeText(listener.activity.context, listener.activity.getString(R.string.msg_ques_remove_bookmark_success), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(BookmarkListAct.TAG, "removeBookMarkedQuestion catch e *== " + e);
                Toast.makeText(listener.activity.context, listener.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exc) {
            // An exception anywhere above still hides the progress indicator and shows the generic
            // error toast.
            listener.activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "removeBookMarkedQuestion catch exc *== " + exc);
            Toast.makeText(listener.activity.context, listener.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
