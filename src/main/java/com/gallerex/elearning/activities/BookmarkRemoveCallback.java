/*
 * Receives the Parse query result for removing a bookmark, reaching BookmarkQuestionActivity
 * through the RemoveBookmarkClickListener it was given. For each returned object it starts a
 * background delete, logs the object, removes the listener's position from the activity's
 * bookmarks, refreshes the adapter and shows a success toast. A Parse error or a thrown exception
 * leads to an error toast instead.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BookmarkRemoveCallback implements FindCallback<ParseObject> {
    /**
     * Supplies both the activity and the list position of the bookmark being removed.
     */
    final
    RemoveBookmarkClickListener holder;

    BookmarkRemoveCallback(RemoveBookmarkClickListener act){
        this.holder = act;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            holder.activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkQuestionActivity.TAG, "O/P removeBookMarkedQuestion  ParseException *==" + e);
            if (e == null) {
                // An empty result list skips the loop, so no entry is removed and no toast
                // appears, though the progress indicator was already hidden.
                for (ParseObject object : list) {
                    object.deleteInBackground();
                    object.saveInBackground();

                    com.google.gson.Gson modelSerializer = new com.google.gson.Gson();
                    String resultVal = modelSerializer.toJson(object);
                    LogUtils.logInfo(BookmarkQuestionActivity.TAG, "removeBookMarkedQuestion done *==" + resultVal);

                    // Removal uses the listener's position field rather than matching the deleted
                    // object.
                    holder.activity.bookmarks.remove(holder.position);
                    holder.activity.adapter.notifyDataSetChanged();
                    Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_ques_remove_bookmark_success), Toast.LENGTH_SHORT).show();
                }
            }  else {
                LogUtils.logInfo(BookmarkQuestionActivity.TAG, "removeBookMarkedQuestion catch e *== " + e);
                Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            holder.activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkQuestionActivity.TAG, "removeBookMarkedQuestion catch exc *== " + ex);
            Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
