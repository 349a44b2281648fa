/*
 * Appends a further page of folder videos to the list already shown. Each result first drops the
 * list's last entry and notifies the adapter of that removal. On success it then appends every
 * returned item and refreshes the whole adapter. Failures clear isLoading so that scrolling can
 * request again.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MoreVideosLoadCallback implements FindCallback<ParseObject> {
   final VideosListAct activity;

    MoreVideosLoadCallback(VideosListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            LogUtils.logInfo(VideosListAct.TAG, "O/P getMoreFolderWiseVideos e *==" + e);
            // Remove the last item before appending the next page
            activity.videos.remove(activity.videos.size() - 1);
            // After the removal the size equals the removed entry's index: with 11 entries, index
            // 10 is removed and position 10 is reported.
            int scrollPosition = activity.videos.size();
            activity.adapter.notifyItemRemoved(scrollPosition);
            if (e == null) {
                LogUtils.logInfo(VideosListAct.TAG, "O/P getMoreFolderWiseVideos listData*==" + new com.google.gson.Gson().toJson(activity.videos));

                // An empty page appends nothing and skips the refresh.
                if (listData.size() > 0) {
                    for (int i = 0; i < listData.size(); i++) {
                        activity.videos.add(listData.get(i));
                    }
                    activity.adapter.notifyDataSetChanged();
                    // isLoading is cleared when a non-empty page arrives or the request fails, so
                    // only an empty page leaves further paging stopped.
                    activity.isLoading = false;

                }

            } else {
                LogUtils.logInfo(VideosListAct.TAG, " e *== " + e);
                activity.isLoading = false;
                activity.skipRecords -= 10; // the lost page is asked for again
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {

            LogUtils.logInfo(VideosListAct.TAG, "getMoreFolderWiseVideos catch exc *== " + ex);
            // An exception here clears isLoading but leaves skipRecords unchanged, unlike a query
            // error.
            activity.isLoading = false;
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
