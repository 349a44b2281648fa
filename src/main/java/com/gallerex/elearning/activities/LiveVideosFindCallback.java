/*
 * Receives the result of a background Parse query started by LiveVideoPlayAct and shows the found
 * objects as a list in that activity. On success with at least one object, it makes the activity's
 * moreView visible and installs a new VideoListAdapter2 on videoList. An empty result changes
 * nothing on screen. A query error, or any exception raised while handling the result, is logged
 * and reported with a short error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.VideoListAdapter2;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class LiveVideosFindCallback implements FindCallback<ParseObject> {
    /**
     * Activity whose context, views and strings are used when the result arrives; it is held for
     * the callback's whole life.
     */
    final LiveVideoPlayAct activity;

    LiveVideosFindCallback(LiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> objectList,
                     ParseException pe) {
        try {
            LogUtils.logInfo(LiveVideoPlayAct.TAG, "O/P getVideos e *==" + pe);
            if (pe == null) {
                // Gson is used here only to turn the result list into JSON text for the log line
                // below.
                com.google.gson.Gson js = new com.google.gson.Gson();
                LogUtils.logInfo(LiveVideoPlayAct.TAG,
                        "O/P getVideos results*==" + js.toJson(objectList));
                // With zero objects, the previous adapter and the moreView visibility stay as they
                // were.
                if (objectList.size() > 0) {
                    activity.moreView.setVisibility(View.VISIBLE);
                    VideoListAdapter2 adapter2 = new VideoListAdapter2(objectList,
                            activity.context, true);
                    activity.videoList.setAdapter(adapter2);
                }
            } else {
                LogUtils.logInfo(LiveVideoPlayAct.TAG, " e *== " + pe);
                Toast.makeText(activity.context,
                        activity.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            LogUtils.logInfo(LiveVideoPlayAct.TAG, "getVideos catch exc *== " + exc);
            Toast.makeText(activity.context,
                    activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
