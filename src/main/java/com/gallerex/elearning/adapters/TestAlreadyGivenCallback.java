/*
 * Handles the answer to the test_TestResult query that checkTestAlreadyGiven runs for the current
 * customer and test. It first hides the progress dialog the adapter stored before the query. Then
 * it reports that the test was already taken, opens TestDetailsAct, or shows the generic error
 * toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestDetailsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestAlreadyGivenCallback implements FindCallback<ParseObject> {
    final TestInfoAdapter adapter;
    final ParseObject testInfo;

    TestAlreadyGivenCallback(TestInfoAdapter adapter, ParseObject testInfo) {
        this.adapter = adapter;
        this.testInfo = testInfo;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        try {
            // Reads the adapter's current field, so this hides the dialog created by the most
            // recent checkTestAlreadyGiven call.
            adapter.progressDialog.hideProgress();
            LogUtils.logInfo(TestInfoAdapter.TAG, "O/P isTestAlreadyGiven e *==" + e);
            if (e == null) {
                // A single matching result row is enough to block the test; only an empty list
                // lets it start.
                if (objects.size() > 0) {
                    LogUtils.logInfo(TestInfoAdapter.TAG, "Test already given*==");
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_test_already_given), Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.logInfo(TestInfoAdapter.TAG, "Test not given*==");
                    Intent testDetailIntent = new Intent(adapter.context, TestDetailsAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("testInfoObj", testInfo);
                    // The test goes over as a Parcelable under testInfoObj and starts for result
                    // with request code 103, which the hosting activity's onActivityResult
                    // receives. A context that is not an Activity throws at the cast and lands in
                    // the catch.
                    testDetailIntent.putExtras(bundle);
                    ((Activity) adapter.context).startActivityForResult(testDetailIntent, 103);
                }
            } else {
                LogUtils.logInfo(TestInfoAdapter.TAG, "isTestAlreadyGiven e *== " + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            LogUtils.logInfo(TestInfoAdapter.TAG, "isTestAlreadyGiven catch exc *== " + exc);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
