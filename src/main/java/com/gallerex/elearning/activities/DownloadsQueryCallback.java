/*
 * Receives the result of a Parse query for the downloads screen and fills that screen's list from
 * it. It first hides the owner's progress indicator. On success it either shows the list with a
 * new DownloadsListAdapter or hides the list and shows a no-data toast. A query error, or any
 * exception thrown while handling the result, ends in a generic error toast. It reads the owner's
 * progressHelper, downloadsList, context and coursePurchased fields directly, so these must be set
 * before the query is started.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.DownloadsListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

import java.util.List;

class DownloadsQueryCallback implements FindCallback<ParseObject> {
    final CMDownloadsVListAct owner;

    DownloadsQueryCallback(CMDownloadsVListAct downloadsVListAct) {
        owner = downloadsVListAct;

    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            // Hidden before any branch, so the indicator goes away on success, on an empty result
            // and on a query error alike.
            owner.progressHelper.hideProgress();
            LogUtils.logInfo(CMDownloadsVListAct.TAG, "O/P getDownloads e *==" + e);
            if (e == null) {
                LogUtils.logInfo(CMDownloadsVListAct.TAG, "O/P getDownloads results*==" + new Gson().toJson(results));
                // A null error with an empty list is treated as "no data", not as a failure.
                if (results.size() > 0) {
                    owner.downloadsList.setVisibility(View.VISIBLE);
                    // The adapter takes the purchase flag as a string, "true" or "false".
                    DownloadsListAdapter downloadsAdapter = new DownloadsListAdapter(results, owner.context, String.valueOf(owner.coursePurchased));
                    owner.downloadsList.setAdapter(downloadsAdapter);
                } else {
                    owner.downloadsList.setVisibility(View.GONE);
                    Toast.makeText(owner.context, owner.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(CMDownloadsVListAct.TAG, " e *== " + e);
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            LogUtils.logInfo(CMDownloadsVListAct.TAG, "getDownloads catch exc *== " + e1);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
