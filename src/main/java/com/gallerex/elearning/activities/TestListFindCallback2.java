/*
 * Receives the result of a test-list query for TestListAct. It fills the activity's recycler with
 * a TestInfoAdapter2 built from the found tests and the activity's course id and purchase flag. It
 * reads the activity's progressHelper, testsRecycler, context, courseId and isCoursePurchased
 * fields, so these must be set before the query is started.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestInfoAdapter2;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class TestListFindCallback2 implements FindCallback<ParseObject> {
    final TestListAct activity;

    TestListFindCallback2(TestListAct testListAct) {
        activity = testListAct;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // The progress dialog is closed first, whatever the outcome.
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(TestListAct.TAG, "O/P getTestsListFolderWise e *==" + e);
            if (e == null) {
                LogUtils.logInfo(TestListAct.TAG, "O/P getTestsListFolderWise results*==" + new Gson().toJson(list));
                // An empty list shows the no-data toast and leaves the recycler's visibility
                // unchanged.
                if (list.size() > 0) {
                    activity.testsRecycler.setVisibility(View.VISIBLE);
                    TestInfoAdapter2 adapter = new TestInfoAdapter2(list, activity.context, activity.courseId, activity.isCoursePurchased,"");
                    activity.testsRecycler.setAdapter(adapter);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            LogUtils.logInfo(TestListAct.TAG, "getTestsListFolderWise catch exc *== " + exception);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
