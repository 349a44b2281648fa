/*
 * Handles the first page of folder videos. It stores the list on the activity, hides the loader,
 * and on a non-empty result builds a VideoListAdapter with the topic and videoPaidType and
 * attaches a VideosScrollListener. Later pages are appended to activity.videos by
 * MoreVideosLoadCallback, which notifies the activity.adapter set here. An empty result gives a
 * no-data toast, and errors and exceptions give an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.VideoListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VideosLoadCallback2 implements FindCallback<ParseObject> {
    final VideosListAct activity;

    VideosLoadCallback2(VideosListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            // The list is stored before the error check, so videos holds the raw result even on
            // failure.
            activity.videos = listData;
            activity.loadingHelper.hideProgress();
            LogUtils.logInfo(VideosListAct.TAG, "O/P getFolderWiseVideos e *==" + e);

            if (e == null) {
                LogUtils.logInfo(VideosListAct.TAG, "O/P getFolderWiseVideos listData*==" + new com.google.gson.Gson().toJson(activity.videos));

                if (activity.videos.size() > 0) {
                    activity.adapter = new VideoListAdapter(activity.videos, activity.context, false, activity.topic,activity.videoPaidType);
                    activity.videoRecycler.setAdapter(activity.adapter);
                    // The scroll listener is added only when data exists, so paging cannot start
                    // from an empty list.
                    activity.videoRecycler.addOnScrollListener(new VideosScrollListener(this));
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }

            } else {
                LogUtils.logInfo(VideosListAct.TAG, "getFolderWiseVideos e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {
            if (activity.loadingHelper != null) {
                activity.loadingHelper.hideProgress();
            }

            LogUtils.logInfo(VideosListAct.TAG, "getFolderWiseVideos catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
