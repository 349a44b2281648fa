/*
 * Loads the first page of subject-wise videos for VideosListAct. The result replaces the
 * activity's videos list. When that list is non-empty, a VideoListAdapter is built over it with
 * the activity's topic and videoPaidType and set on videoRecycler, and a ScrollPaginationListener
 * built from this callback is added. MoreSubjectVideosCallback and MoreFreeVideosCallback trim and
 * extend this same list object.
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

import com.google.gson.Gson;

class SubjectVideosCallback implements FindCallback<ParseObject> {
    final VideosListAct owner;

    SubjectVideosCallback(VideosListAct videosListAct) {
        owner = videosListAct;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            // videos is assigned before e is checked, so an error result replaces the list as
            // well.
            owner.videos = listData;
            owner.loadingHelper.hideProgress();
            LogUtils.logInfo(VideosListAct.TAG, "O/P getSubjectWiseVideos e *==" + e);
            if (e == null) {
                LogUtils.logInfo(VideosListAct.TAG, "O/P getSubjectWiseVideos listData*==" + new Gson().toJson(owner.videos));

                if (owner.videos.size() > 0) {

                    owner.adapter = new VideoListAdapter(owner.videos, owner.context, false, owner.topic, owner.videoPaidType);
                    owner.videoRecycler.setAdapter(owner.adapter);

                    // A listener is added on every successful call, so repeated calls stack
                    // listeners on the same RecyclerView.
                    owner.videoRecycler.addOnScrollListener(new ScrollPaginationListener(this));
                }
                else {
                    Toast.makeText(owner.context, owner.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }

            } else {
                LogUtils.logInfo(VideosListAct.TAG, "getSubjectWiseVideos e *== " + e);
                Toast.makeText(owner.context,owner.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
            }
        } catch (Exception a) {
            // The guard keeps the catch from throwing again when a missing loadingHelper caused
            // the exception.
            if(owner.loadingHelper!=null)
                owner.loadingHelper.hideProgress();
            LogUtils.logInfo(VideosListAct.TAG, "getSubjectWiseVideos catch exc *== " + a);
            Toast.makeText(owner.context,owner.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }
}
