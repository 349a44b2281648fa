/*
 * Receives the result of a Parse find started by PerformanceListAct and fills that activity's
 * list. It hides the loader first. On success with rows, it shows testsList and sets a
 * PerformanceAdapter built from the results, the owner's course id and its purchase flag; an empty
 * result gives a no-data toast. On error, a message equal to the no_result_found string counts as
 * no data, and any other error gives a generic toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import com.google.gson.Gson;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.PerformanceAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PerformanceListCallback implements FindCallback<ParseObject> {
    final PerformanceListAct owner;

    PerformanceListCallback(final PerformanceListAct owner) {
        this.owner = owner;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            PerformanceListAct performanceListAct;
            String substring;
            // Hidden before any branch, so the dialog closes on the success, empty and error paths
            // alike.
            owner.loader.hideProgress();
            LogUtils.logInfo(PerformanceListAct.TAG, "O/P getTestsListFolderWise e *==" + e);
            if (e == null) {
                // The whole result list is serialized with Gson for the log only.
                LogUtils.logInfo(PerformanceListAct.TAG, "O/P getTestsListFolderWise results*==" + new Gson().toJson(results));
                if (results.size() > 0) {
                    // testsList becomes visible only here; the empty and error paths leave its
                    // visibility unchanged.
                    owner.testsList.setVisibility(View.VISIBLE);
                    PerformanceAdapter adapter = new PerformanceAdapter(results, owner.context, owner.courseId, owner.isCoursePurchased);
                    owner.testsList.setAdapter(adapter);
                    return;
                }
                Toast.makeText(owner.context, owner.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
            } else {
                substring = e.getMessage();
                performanceListAct = owner;
                // Compares the error text to a string resource, so a no-results error is shown as
                // no data rather than as a failure.
                if (substring.equals(performanceListAct.getString(R.string.no_result_found))) {
                    Toast.makeText(owner.context, owner.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
            }


        } catch (Exception ex) {
            LogUtils.logInfo(PerformanceListAct.TAG, "getTestsListFolderWise catch exc *== " + ex);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
