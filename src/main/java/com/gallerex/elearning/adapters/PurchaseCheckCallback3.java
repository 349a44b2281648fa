/*
 * Handles the result of a Parse find query for purchase records of a session's course and sends
 * the user on. Any matching record plays the session through the adapter; no records shows the
 * purchase dialog for the course. The adapter's progress dialog is hidden first. A query error, or
 * any exception while handling the result, is logged and shown as a generic toast.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;
import com.google.gson.Gson;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PurchaseCheckCallback3 implements FindCallback<ParseObject> {

    final LiveSessionsListAdapter liveSessionsListAdapter;
    final ParseObject sessionPO;
    final ParseObject coursePO;

    PurchaseCheckCallback3(LiveSessionsListAdapter fragment, ParseObject sessionPO, ParseObject coursePO) {
        this.liveSessionsListAdapter = fragment;
        this.sessionPO = sessionPO;
        this.coursePO = coursePO;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // Hidden before e is checked, so the progress dialog is dismissed on the error path
            // too.
            liveSessionsListAdapter.loadingDialog.hideProgress();
            LogUtils.logInfo(LiveSessionsListAdapter.logTag, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                // The whole result list is converted to JSON with Gson only for this log line.
                LogUtils.logInfo(LiveSessionsListAdapter.logTag, "O/P isCoursePurchased results*==" + (new Gson().toJson(results)));
                // Only the count matters: a single record is enough to count as purchased.
                if (results.size() > 0) {
                    LogUtils.logInfo(LiveSessionsListAdapter.logTag, "yess purchased*==");
                    liveSessionsListAdapter.playVideo(sessionPO, coursePO);
                } else {
                    LogUtils.logInfo(LiveSessionsListAdapter.logTag, "not purchased*==");
                    liveSessionsListAdapter.showPurchaseDialog(coursePO);
                }
            } else {
                LogUtils.logInfo(LiveSessionsListAdapter.logTag, "isCoursePurchased e *== " + e);
                Toast.makeText(liveSessionsListAdapter.context, liveSessionsListAdapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exc) {
            LogUtils.logInfo(LiveSessionsListAdapter.logTag, "isCoursePurchased catch exc *== " + exc);
            Toast.makeText(liveSessionsListAdapter.context, liveSessionsListAdapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
