/*
 * Appends the next page of free videos to VideosListAct.videos, the list its adapter shows. The
 * list ends with a loading placeholder item, which this callback removes and reports first. On
 * success, any fetched rows are appended and isLoading is cleared; on a Parse error, isLoading is
 * cleared, skipRecords is lowered by 10 and a toast is shown.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class MoreFreeVideosCallback implements FindCallback<ParseObject> {
    final VideosListAct owner;

    MoreFreeVideosCallback(VideosListAct videosListAct) {
        owner = videosListAct;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
        LogUtils.logInfo(VideosListAct.TAG, "O/P getMoreAllFreeVideos e *==" + e);
        // Remove loading item
        owner.videos.remove(owner.videos.size() - 1);
        int scrollPosition = owner.videos.size();
        // After the removal, the size equals the placeholder's old index. For example, 11 entries
        // with the placeholder at index 10 leave a size of 10, which is the position reported as
        // removed.
        owner.adapter.notifyItemRemoved(scrollPosition);

        if (e == null) {
            LogUtils.logInfo(VideosListAct.TAG, "O/P getMoreAllFreeVideos listData*==" + new Gson().toJson(owner.videos));

            // An empty page leaves isLoading true, so the scroll listener requests no further
            // pages.
            if (listData.size() > 0) {
                // Add the loaded data
                for (int i = 0; i < listData.size(); i++) {
                    owner.videos.add(listData.get(i));
                }
                // Redraws every row rather than only the appended range.
                owner.adapter.notifyDataSetChanged();
                owner.isLoading = false;
            }
        } else {
            LogUtils.logInfo(VideosListAct.TAG, " e *== " + e);
            owner.isLoading = false;
            owner.skipRecords -= 10; // the lost page is asked for again
            Toast.makeText(owner.context,owner.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    } catch (Exception a) {
        LogUtils.logInfo(VideosListAct.TAG, "getMoreAllFreeVideos catch exc *== " + a);
        // This path clears isLoading but leaves skipRecords unchanged.
        owner.isLoading = false;
        Toast.makeText(owner.context,owner.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
    }
    }
}
