/*
 * Receives the first bookmark query result, stores it as the activity's bookmarks and hides the
 * progress indicator. A non-empty result gets a new BookmarkListAdapter and a
 * BookmarkScrollListener for paging. An empty result or a query error shows a toast instead. The
 * scroll listener reaches the activity through this callback, so both work on the same bookmarks
 * list and isLoading flag.
 */
package com.gallerex.elearning.activities;

import com.google.gson.Gson;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BookmarkListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

@SuppressWarnings("ALL")
class BookmarksCallback implements FindCallback<ParseObject> {
    final BookmarkListAct activity;

    BookmarksCallback(BookmarkListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            // The result is stored before e is checked, so an error also replaces any earlier list
            // with whatever the query passed.
            activity.bookmarks = listData;
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "O/P getAllBookmarks e *==" + e);

            // Both remaining branches assign toast, so the single show() after them always has a
            // value; the success path returns before reaching it.
            Toast toast;
            if (e == null) {
                LogUtils.logInfo(BookmarkListAct.TAG, "O/P getAllBookmarks listData*==" + new Gson().toJson(activity.bookmarks));
                if (activity.bookmarks.size() > 0) {
                    activity.bookmarksAdapter = new BookmarkListAdapter(activity.bookmarks, activity, false);
                    activity.recyclerView.setAdapter(activity.bookmarksAdapter);
                    activity.recyclerView.addOnScrollListener(new BookmarkScrollListener(this));
                    return;
                } else {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                }
            } else {
                LogUtils.logInfo(BookmarkListAct.TAG, " e *== " + e);
                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception exc) {
            if (activity.progressHelper != null)
                activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG, "getAllBookmarks catch exc *== " + exc);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
