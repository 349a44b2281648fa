/*
 * Receives the next page of bookmarks for BookmarkListAct. It drops the list's last entry, appends
 * the page to the shared bookmarks list and refreshes the adapter. Along the way it updates the
 * activity's isLoading flag and skipRecords offset, so a failed page can be fetched again at the
 * same offset.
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

class BookmarkLoadMoreCallback implements FindCallback<ParseObject> {
    final BookmarkListAct activity;

    BookmarkLoadMoreCallback(BookmarkListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            LogUtils.logInfo(BookmarkListAct.TAG, "O/P getMoreBookmarks e *==" + e);
            // This runs before e is checked, so the last entry is removed on success and failure
            // alike; e.g. 11 entries lose index 10 and notifyItemRemoved(10) is sent.
            activity.bookmarks.remove(activity.bookmarks.size() - 1);
            int scrollPosition = activity.bookmarks.size();
            activity.bookmarksAdapter.notifyItemRemoved(scrollPosition);
            if (e == null) {
                Gson gson1 = new Gson();
                LogUtils.logInfo(BookmarkListAct.TAG, "O/P getMoreBookmarks listData*==" + gson1.toJson(activity.bookmarks));

                if (list.size() > 0) {
                    //result is an array with bookmark all data
                    for (int i = 0; i < list.size(); i++) {
                        // New items go after the existing ones, in the order the query returned
                        // them.
                        activity.bookmarks.add(list.get(i));
                    }
                    activity.bookmarksAdapter.notifyDataSetChanged();
                    // isLoading is cleared when a non-empty page arrives or the request fails.
                    // An empty page leaves it set.
                    activity.isLoading = false;
                }
            } else {
                LogUtils.logInfo(BookmarkListAct.TAG, " e *== " + e);
                activity.isLoading = false;
                activity.skipRecords -= 10; // the lost page is asked for again
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            // Unlike the failure branch, an exception here leaves skipRecords unchanged.
            LogUtils.logInfo(BookmarkListAct.TAG, "getMoreBookmarks catch exc *== " + ex);
            activity.isLoading = false;
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
