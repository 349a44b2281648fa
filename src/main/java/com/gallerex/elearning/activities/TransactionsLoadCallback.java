/*
 * Receives the background query result for TransactionsAct and shows the returned records in its
 * txnList through a new TransactionsAdapter. The progress dialog is hidden first, and both query
 * errors and exceptions end in a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TransactionsAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class TransactionsLoadCallback implements FindCallback<ParseObject> {
    final TransactionsAct activity;

    TransactionsLoadCallback(TransactionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            activity.progressHelper.hideProgress();

            LogUtils.logInfo(TransactionsAct.TAG, "O/P getTxns e *==" + e);

            if (e == null) {
                // The whole result list is serialized to JSON for the log on every successful
                // call.
                LogUtils.logInfo(TransactionsAct.TAG, "O/P getTxns results*==" + new Gson().toJson(results));

                // An adapter is set only when records came back. An empty result shows a no-data
                // toast and leaves any earlier adapter on the list.
                if (results.size() > 0) {
                    TransactionsAdapter transactionsAdapter = new TransactionsAdapter(results, activity.context);
                    activity.txnList.setAdapter(transactionsAdapter);
                } else
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.logInfo(TransactionsAct.TAG, "getTxns e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            LogUtils.logInfo(TransactionsAct.TAG, "getTxns catch exc *== " + e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

}
