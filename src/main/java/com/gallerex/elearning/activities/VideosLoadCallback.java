/*
 * Receives the result of VideosDownloadedAct's video query and fills the activity's recycler view.
 * It always dismisses the activity's loading dialog first. A non-empty list is stored in the
 * activity and shown through a new DownloadedVideosAdapter, an empty list gives a no-data toast,
 * and a query error or any exception gives a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.DownloadedVideosAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VideosLoadCallback implements FindCallback<ParseObject> {

    final VideosDownloadedAct activity;

    VideosLoadCallback(VideosDownloadedAct activity) {
        this.activity =activity;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {

        try {
            // Done before anything else, so the dialog closes on success, empty result and error
            // alike.
            activity.loadingHelper.hideProgress();

            LogUtils.logInfo(VideosDownloadedAct.TAG, "O/P getVideosFromLocalDB e *==" + e);

            if (e == null) {

                LogUtils.logInfo(VideosDownloadedAct.TAG, "O/P getVideosFromLocalDB results*==" + new Gson().toJson(objects));

                // If objects were null while e is null, this throws; the catch below turns that
                // into the error toast.
                if (objects.size() > 0) {

                    activity.videos = objects;

                    // A new adapter is built on every load, so results from a reload replace the
                    // old list rather than adding to it.
                    activity.adapter = new DownloadedVideosAdapter(activity.videos, activity.context,activity);
                    activity.videoRecycler.setAdapter(activity.adapter);

                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(VideosDownloadedAct.TAG, "getVideosFromLocalDB e *== " + e);

                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            LogUtils.logInfo(VideosDownloadedAct.TAG, "getVideosFromLocalDB catch exc *== " + ex);

            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
