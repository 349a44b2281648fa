/*
 * Receives the result of the subscription query started by VideoListAdapter2.checkCoursePurchased.
 * It hides the adapter's loader first. It then plays the video if at least one matching
 * subscription came back, opens the purchase dialog if none did, and shows the generic error toast
 * if the query failed.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PurchaseCheckCallback2 implements FindCallback<ParseObject> {
    final VideoListAdapter2 adapter;
    final ParseObject video;
    final ParseObject course;

    PurchaseCheckCallback2(VideoListAdapter2 listAdapter, ParseObject videoObj, ParseObject courseObj) {
        adapter = listAdapter;
        video = videoObj;
        course = courseObj;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // Hidden before anything else, so the loader closes on every outcome, including the
            // error and exception paths below.
            adapter.loader.hideProgress();
            LogUtils.logInfo(VideoListAdapter2.TAG, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                LogUtils.logInfo(VideoListAdapter2.TAG, "O/P isCoursePurchased results*==" + new com.google.gson.Gson().toJson(results));
                // Any non-empty result counts as purchased, because the query already asks only
                // for successful, unexpired subscriptions of this customer to this course.
                if (results.size() > 0) {
                    LogUtils.logInfo(VideoListAdapter2.TAG, "yess purchased*==");
                    adapter.playVideo(video, course);
                } else {
                    LogUtils.logInfo(VideoListAdapter2.TAG, "not purchased*==");
                    adapter.showPurchaseDialog();
                }

            } else {
                // A failed query shows the error toast and nothing is played, so the user has to
                // tap again.
                LogUtils.logInfo(VideoListAdapter2.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // An exception thrown while playing or building the dialog also ends in the generic
            // error toast.
            LogUtils.logInfo(VideoListAdapter2.TAG, "isCoursePurchased catch exc *== " + ex);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
