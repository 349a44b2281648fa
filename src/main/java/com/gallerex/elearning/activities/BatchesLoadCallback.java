/*
 * Handles the result of the first batch query: it stores the list on the activity, hides the
 * progress indicator, and either builds the list adapter or shows a toast. Only a non-empty first
 * page attaches a BatchesScrollListener, so paging through loadMoreBatches can start only after
 * data has appeared. Errors from the query and exceptions during handling both end in an error
 * toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BatchListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BatchesLoadCallback implements FindCallback<ParseObject> {
    final BatchesListAct activity;

    BatchesLoadCallback(BatchesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            // The list is stored before the error check, so batches holds whatever the query
            // returned even on failure.
            activity.batches = listData;
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(BatchesListAct.TAG, "O/P getAllBatches e *==" + e);

            if (e == null) {
                LogUtils.logInfo(BatchesListAct.TAG, "O/P getAllBatches listData*==" + new Gson().toJson(activity.batches));

                if (activity.batches.size() > 0) {
                    activity.batchesAdapter = new BatchListAdapter(activity.batches, activity.context);
                    activity.recyclerView.setAdapter(activity.batchesAdapter);
                    activity.recyclerView.addOnScrollListener(new BatchesScrollListener(this));

                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }

            } else {
                LogUtils.logInfo(BatchesListAct.TAG, " e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {
            // The catch may be reached before or after the first hide, so it hides again, guarded
            // against a null helper.
            if (activity.progressHelper != null) {
                activity.progressHelper.hideProgress();
            }

            LogUtils.logInfo(BatchesListAct.TAG, "getAllBatches catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
