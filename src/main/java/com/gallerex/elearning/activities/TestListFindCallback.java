/*
 * Receives the result of the Parse query for TestListAct's test list and fills that activity's
 * testsRecycler. It first hides the activity's progress dialog. An error or an empty list then
 * ends in a toast; otherwise a TestInfoAdapter2 is built from the list, the activity's courseId
 * and isCoursePurchased, and the fixed source tag "HomeFrag".
 */
package com.gallerex.elearning.activities;

import com.google.gson.Gson;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestInfoAdapter2;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestListFindCallback implements FindCallback<ParseObject> {
    final TestListAct activity;

    TestListFindCallback(TestListAct activity0) {
        activity = activity0;
    }

    @Override
    public void done(final List<ParseObject> list, final ParseException e) {

        try {
            // The dialog is hidden before the result is checked, so it closes on success and on
            // failure alike.
            activity.progressHelper.hideProgress();

            LogUtils.logInfo(TestListAct.TAG, "O/P getFreeTestsList e *==" + e);
            if (e != null) {
                // Only an exception message exactly equal to the no_result_found string counts as
                // "no data". Any other message, including a null one that throws into the catch
                // below, ends in the generic error toast.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(TestListAct.TAG, "O/P getFreeTestsList results*==" + new Gson().toJson(list));
                // An empty list gets the same no-data toast as a no-result error, and the
                // recycler's visibility is left as it was.
                if (list.size() > 0) {
                    activity.testsRecycler.setVisibility(View.VISIBLE);
                    // Each successful result builds a new adapter, which replaces any adapter the
                    // recycler already had.
                    TestInfoAdapter2 testInfoAdapter = new TestInfoAdapter2(list, activity.context, activity.courseId, activity.isCoursePurchased, "HomeFrag");
                    activity.testsRecycler.setAdapter(testInfoAdapter);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (final Exception e1) {
            LogUtils.logInfo(TestListAct.TAG, "getFreeTestsList catch exc *== " + e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
