/*
 * Appends a further page of subject-wise videos to VideosListAct.videos. It first drops the
 * trailing loading placeholder and tells the adapter, then adds any fetched rows and clears
 * isLoading. A Parse error clears isLoading, lowers skipRecords by 10 and shows a toast. Unlike
 * the free-video variant, it does not log the loaded list.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MoreSubjectVideosCallback implements FindCallback<ParseObject> {
    final VideosListAct owner;

    MoreSubjectVideosCallback(VideosListAct videosListAct) {
        owner = videosListAct;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            LogUtils.logInfo(VideosListAct.TAG, "O/P getMoreSubjectWiseVideos e *==" + e);
            // Remove loading item
            owner.videos.remove(owner.videos.size() - 1);
            // The size after the removal is the placeholder's former position; e.g. 21 entries
            // with the placeholder at index 20 give position 20.
            int scrollPosition = owner.videos.size();
            owner.adapter.notifyItemRemoved(scrollPosition);

            if (e == null) {

                // An empty page leaves isLoading true, so no further pages are requested.
                if (listData.size() > 0) {
                    // Add the loaded data
                    for (int i = 0; i < listData.size(); i++) {
                        owner.videos.add(listData.get(i));
                    }
                    // Redraws the whole list, so the appended rows and the removed placeholder are
                    // shown together.
                    owner.adapter.notifyDataSetChanged();
                    owner.isLoading = false;
                }
            } else {
                LogUtils.logInfo(VideosListAct.TAG, " e *== " + e);
                owner.isLoading = false;
                owner.skipRecords -= 10; // the lost page is asked for again
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception a) {
            LogUtils.logInfo(VideosListAct.TAG, "getMoreSubjectWiseVideos catch exc *== " + a);
            // Only isLoading is reset here; skipRecords keeps its current value.
            owner.isLoading = false;
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
