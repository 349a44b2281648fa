/*
 * Handles the result of a paged batch query for BatchesListAct. It removes the last entry of the
 * activity's batches list and reports that removal to the adapter. If the query succeeded, it
 * appends the fetched rows, refreshes the adapter and clears isLoading. On a query error it clears
 * isLoading, steps skipRecords back by one page of 10 and shows an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

@SuppressWarnings("ALL")
class BatchesPageCallback implements FindCallback<ParseObject> {
    final BatchesListAct activity;

    BatchesPageCallback(BatchesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            LogUtils.logInfo(BatchesListAct.TAG, "O/P getMoreBatches e *==" + e);
            // The last entry is removed on every outcome, before e is checked.
            activity.batches.remove(activity.batches.size() - 1);
            // After the removal, size() equals the removed entry's old index: 11 entries become
            // 10, and row 10 is reported as removed.
            int scrollPosition = activity.batches.size();
            activity.batchesAdapter.notifyItemRemoved(scrollPosition);
            if (e == null) {
                LogUtils.logInfo(BatchesListAct.TAG, "O/P getMoreBatches listData*==" + new Gson().toJson(activity.batches));
                if (listData.size() > 0) {
                    for (int i = 0; i < listData.size(); i++) {
                        activity.batches.add(listData.get(i));
                    }
                    activity.batchesAdapter.notifyDataSetChanged();
                    // isLoading is reset when rows were added or the request fails. An empty page
                    // leaves it set.
                    activity.isLoading = false;
                }
            } else {
                LogUtils.logInfo(BatchesListAct.TAG, " e *== " + e);
                activity.isLoading = false;
                activity.skipRecords -= 10; // the lost page is asked for again
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            // Any exception, including one from the removal or the adapter calls, clears isLoading
            // but leaves skipRecords unchanged.
            LogUtils.logInfo(BatchesListAct.TAG, "getMoreBatches catch exc *== " + exc);
            activity.isLoading = false;
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
