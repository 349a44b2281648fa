/*
 * Receives a further page of folder bookmarks for BookmarkListAct. It removes the list's last
 * entry, appends the new page and notifies the adapter. It updates isLoading and skipRecords so
 * that scrolling can request the next page, or the same page again after a failure.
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

class FolderBookmarksMoreCallback implements FindCallback<ParseObject> {
    final BookmarkListAct activity;

    FolderBookmarksMoreCallback(BookmarkListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            LogUtils.logInfo(BookmarkListAct.TAG, "O/P getMoreFolderWiseBookmarks e *==" + e);
            // This runs for success and failure alike; e.g. a list of 21 drops index 20, and
            // notifyItemRemoved(20) tells the adapter.
            activity.bookmarks.remove(activity.bookmarks.size() - 1);
            int scrollPosition = activity.bookmarks.size();
            activity.bookmarksAdapter.notifyItemRemoved(scrollPosition);
            if (e == null) {
                Gson gson1 = new Gson();
                // The log serialises the whole accumulated list, not just the new page.
                LogUtils.logInfo(BookmarkListAct.TAG, "O/P getMoreFolderWiseBookmarks listData*==" + gson1.toJson(activity.bookmarks));

                if (list.size() > 0) {
                    //result is an array with bookmark all data
                    for (int i = 0; i < list.size(); i++) {
                        // New items are appended after the existing ones, in the order the query
                        // returned them.
                        activity.bookmarks.add(list.get(i));
                    }
                    activity.bookmarksAdapter.notifyDataSetChanged();
                    // A non-empty page or an error clears isLoading. After an empty page,
                    // BookmarkScrollListener2 stops loading more.
                    activity.isLoading = false;
                }
            } else {
                LogUtils.logInfo(BookmarkListAct.TAG, " e *== " + e);
                activity.isLoading = false;
                activity.skipRecords -= 10; // the lost page is asked for again
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            // Here isLoading is cleared but skipRecords is not rolled back, so the next request
            // moves on to the following offset.
            LogUtils.logInfo(BookmarkListAct.TAG, "getMoreFolderWiseBookmarks catch exc *== " + ex);
            activity.isLoading = false;
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
