/*
 * Receives the result of a subscription query for VideoListAdapter3. It hides that adapter's
 * purchaseHelper loader first. It then plays the video if at least one matching row came back,
 * opens the adapter's purchase dialog if none did, and shows the generic error toast if the query
 * failed.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VideoPurchaseCallback implements FindCallback<ParseObject> {
    final VideoListAdapter3 adapter;
    final ParseObject video;
    final ParseObject course;

    VideoPurchaseCallback(VideoListAdapter3 listAdapter, ParseObject video, ParseObject course) {
        adapter = listAdapter;
        this.video = video;
        this.course = course;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // Hidden before anything else, so the loader closes on every outcome, including the
            // error and exception paths below.
            adapter.purchaseHelper.hideProgress();
            LogUtils.logInfo(VideoListAdapter3.TAG, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                LogUtils.logInfo(VideoListAdapter3.TAG, "O/P isCoursePurchased results*==" + new com.google.gson.Gson().toJson(results));
                // Only the row count is checked; any non-empty result counts as purchased.
                if (results.size() > 0) {
                    LogUtils.logInfo(VideoListAdapter3.TAG, "yess purchased*==");
                    adapter.playVideo(video, course);
                } else {
                    LogUtils.logInfo(VideoListAdapter3.TAG, "not purchased*==");
                    adapter.showPurchaseDialog();
                }

            } else {
                // A failed query shows the error toast and nothing is played, so the user has to
                // tap again.
                LogUtils.logInfo(VideoListAdapter3.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // An exception thrown while playing or building the dialog also ends in the generic
            // error toast.
            LogUtils.logInfo(VideoListAdapter3.TAG, "isCoursePurchased catch exc *== " + ex);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
