/*
 * Receives the first page of a folder's bookmarks for BookmarkListAct. It makes the returned list
 * the activity's bookmarks, builds the adapter over it and attaches BookmarkScrollListener2, whose
 * later pages arrive through FolderBookmarksMoreCallback. An empty page or an error only shows a
 * toast.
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

class FolderBookmarksCallback implements FindCallback<ParseObject> {
    final BookmarkListAct activity;

    FolderBookmarksCallback(BookmarkListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try{
            // This is assigned before e is checked, so the activity's list is replaced even when
            // the query failed.
            activity.bookmarks = list;
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG,"O/P getFolderWiseBookmarks e *=="+e);
            if(e == null){
                Gson gson1 = new Gson();
                LogUtils.logInfo(BookmarkListAct.TAG,"O/P getFolderWiseBookmarks listData*=="+gson1.toJson(activity.bookmarks));
                // Paging is set up only when the first page has items, so an empty folder never
                // triggers load-more.
                if(activity.bookmarks.size()>0) {
                    //result is an array with bookmark all data
                    activity.bookmarksAdapter = new BookmarkListAdapter(activity.bookmarks,activity,false);
                    activity.recyclerView.setAdapter(activity.bookmarksAdapter);
                    // The listener reads the activity's fields through this callback, and a new
                    // one is added on each successful call.
                    activity.recyclerView.addOnScrollListener(new BookmarkScrollListener2(this));
                }else {
                    Toast.makeText(activity.context,activity.getString(R.string.msg_no_data_found),Toast.LENGTH_SHORT).show();
                }
            }else {
                LogUtils.logInfo(BookmarkListAct.TAG,"getFolderWiseBookmarks e *== "+e);
                Toast.makeText(activity.context,activity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            // The null check lets this catch run even when progressHelper itself was missing.
            if (activity.progressHelper != null)
                activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkListAct.TAG,"getFolderWiseBookmarks catch exc *== "+ex);
            Toast.makeText(activity.context,activity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }
}
