/*
 * Receives the result of a Parse query for free videos and shows it in VideosListAct's recycler.
 * It stores the list on the activity and hides the loading helper. On success with at least one
 * item it builds a VideoListAdapter and adds a VideosScrollListener built from this callback,
 * which later reads activity.videos to spot the end of the list and ask for the next page. An
 * empty list, a ParseException or any thrown exception ends in a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.VideoListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

import java.util.List;

class FreeVideosFindCallback implements FindCallback<ParseObject> {

    final VideosListAct activity;

    FreeVideosFindCallback(VideosListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            // Stored before the error check, so activity.videos holds whatever list Parse passed,
            // whether or not the query failed.
            this.activity.videos = listData;
            this.activity.loadingHelper.hideProgress();
            LogUtils.logInfo(VideosListAct.TAG, "O/P getAllFreeVideos e *==" + e);
            if (e == null) {
                Gson serializer = new Gson();
                LogUtils.logInfo(VideosListAct.TAG, "O/P getAllFreeVideos listData*==" + serializer.toJson(this.activity.videos));
                if(this.activity.videos.size() > 0) {
                    // The false flag, empty string and "free" label configure the adapter for the
                    // free-video list.
                    this.activity.adapter = new VideoListAdapter(this.activity.videos, this.activity.context, false, "", this.activity.getString(R.string.lbl_free));
                    this.activity.videoRecycler.setAdapter(this.activity.adapter);
                    this.activity.videoRecycler.addOnScrollListener(new VideosScrollListener(this));
                } else {
                    Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(VideosListAct.TAG, " e *== " + e);
                Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            // The catch can be reached because loadingHelper was null at the first hideProgress
            // call, which is why it is checked before being called again.
            if (this.activity.loadingHelper != null)
                this.activity.loadingHelper.hideProgress();
            LogUtils.logInfo(VideosListAct.TAG, "getAllFreeVideos catch exc *== " + e1);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
