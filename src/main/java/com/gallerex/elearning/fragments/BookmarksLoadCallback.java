/*
 * Handles the folder query started by loadBookmarks. It stores the list on the fragment and hides
 * the progress. On success it builds a new BookmarkFolderAdapter over the list and sets it on the
 * RecyclerView, which replaces the previous level's adapter. A query error, or any exception while
 * rendering, ends with a generic error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BookmarkFolderAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BookmarksLoadCallback implements FindCallback<ParseObject> {
    final BookmarkFolderFragment fragment;

    BookmarksLoadCallback(BookmarkFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // The list is stored before the error check, so after a failure bookmarks holds
            // whatever the query passed back rather than the previous level's list.
            fragment.bookmarks = list;
            this.fragment.loadingDialog.hideProgress();
            LogUtils.logInfo(BookmarkFolderFragment.TAG, "O/P getAllBookmarks e *==" + e);
            if (e == null) {
                LogUtils.logInfo(BookmarkFolderFragment.TAG, "O/P getAllBookmarks listData*==" + new com.google.gson.Gson().toJson(fragment.bookmarks));
                // The adapter receives the fragment itself so that it can call back into the
                // fragment.
                fragment.bookmarksAdapter = new BookmarkFolderAdapter(fragment.bookmarks, this.fragment);
                fragment.recyclerView.setAdapter(fragment.bookmarksAdapter);
            } else {
                LogUtils.logInfo(BookmarkFolderFragment.TAG, " e *== " + e);
                Toast.makeText(this.fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            // The progress is hidden again here, because an exception can occur after or before
            // the call above ran.
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.hideProgress();
            }
            LogUtils.logInfo(BookmarkFolderFragment.TAG, "getAllBookmarks catch exc *== " + e2);
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
