/*
 * Handles the reply to the query started by TestsAdapter.checkTestAlreadyGiven. It first hides the
 * adapter's loader. It then opens TestDetailsAct with the test when no result row exists for this
 * customer and test. It shows a toast when a row exists or when the query failed. It relies on the
 * loader field set by that method before the query started.
 */
package com.gallerex.elearning.adapters;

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

class TestGivenCallback implements FindCallback<ParseObject> {
	final TestsAdapter adapter;
	final ParseObject testInfo;

	TestGivenCallback(TestsAdapter adapter, ParseObject testInfo) {
		this.adapter = adapter;
		this.testInfo = testInfo;
	}

	@Override
	public void done(List<ParseObject> userList, ParseException e) {
		try {
			// This runs first, so the progress dialog closes on every outcome, including the
			// exception path.
			adapter.loader.hideProgress();
			LogUtils.logInfo(adapter.TAG, "O/P isTestAlreadyGiven e *==" + e);

			if (e == null) {

				// Zero rows means no stored result for this customer and test; one or more means
				// the test was already taken.
				if (userList.size() <= 0) {
					LogUtils.logInfo(adapter.TAG, "Test not given*==");
					Intent iIntent = new Intent(adapter.context, TestDetailsAct.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("testInfoObj", testInfo);
					iIntent.putExtras(bundle);
					// The test is launched with plain startActivity, so no result is delivered
					// back, unlike the request-coded launch in CourseTestGivenCallback.
					adapter.context.startActivity(iIntent);
				} else {
					LogUtils.logInfo(adapter.TAG, "Test already given*==");
					Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_test_already_given), Toast.LENGTH_SHORT).show();
				}

			} else {
				// The query error is only logged; the user sees the generic error toast.
				LogUtils.logInfo(adapter.TAG, "isTestAlreadyGiven e *== " + e);
				Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception exc) {
			LogUtils.logInfo(adapter.TAG, "isTestAlreadyGiven catch exc *== " + exc);
			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
