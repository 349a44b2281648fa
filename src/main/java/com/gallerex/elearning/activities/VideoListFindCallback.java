/*
 * Handles the result of a video list query for the video play screen. On success with at least one
 * row, it reveals moreView and sets a new VideoListAdapter3 built from the rows, the activity's
 * context and videoPaidType on the videos list. An empty result changes nothing, while a query
 * error or any exception shows a short error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.VideoListAdapter3;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VideoListFindCallback implements FindCallback<ParseObject> {
    final VideoPlayAct owner;

    VideoListFindCallback(VideoPlayAct act){
        owner = act;
    }

    @Override
    public void done(List<ParseObject> scoreList, ParseException e) {
        try {
            LogUtils.logInfo(VideoPlayAct.TAG, "O/P getVideos e *==" + e);
            if (e == null) {
                // The whole result list is serialized with Gson just for this log line, so its
                // cost grows with the number of rows.
                LogUtils.logInfo(VideoPlayAct.TAG, "O/P getVideos results*==" + new com.google.gson.Gson().toJson(scoreList));
                if (scoreList.size() > 0) {
                    owner.moreView.setVisibility(View.VISIBLE);
                    VideoListAdapter3 videoListAdapter = new VideoListAdapter3(scoreList, owner.context, true, owner.videoPaidType);
                    // Each successful non-empty result replaces the adapter instead of adding to
                    // the existing list.
                    owner.videosList.setAdapter(videoListAdapter);
                }
            } else {
                LogUtils.logInfo(VideoPlayAct.TAG, " e *== " + e);
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {
            LogUtils.logInfo(VideoPlayAct.TAG, "getVideos catch exc *== " + ex);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
