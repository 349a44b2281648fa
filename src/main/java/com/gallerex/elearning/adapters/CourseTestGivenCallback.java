/*
 * Handles the reply to the owning adapter's background Parse query for an already-taken test. No
 * matching rows opens TestDetailsAct for the test. Matching rows or a query error produce a toast.
 * The adapter's loader must be in place before the query runs, because this callback hides it as
 * its first step.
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

class CourseTestGivenCallback implements FindCallback<ParseObject>{
	final TestInfoAdapter2 owner;
	final ParseObject testInfo;

	CourseTestGivenCallback(TestInfoAdapter2 owner, ParseObject testInfo) {
		this.owner = owner;
		this.testInfo = testInfo;
	}

	@Override
	public void done(List<ParseObject> userList, ParseException e) {
		try {
			// The loader is hidden before branching, so the progress dialog closes whether the
			// test opens, a toast shows or an exception follows.
			owner.loader.hideProgress();
			LogUtils.logInfo(owner.TAG, "O/P isTestAlreadyGiven e *==" + e);

			if (e == null) {

				// An empty list means no result record matched, so the test may be taken.
				if (userList.size() <= 0) {
					LogUtils.logInfo(owner.TAG, "Test not given*==");
					// The test is started for result with request code 103, so the hosting
					// activity gets the outcome in onActivityResult. The context must be an
					// Activity, or the cast throws into the catch below.
					Intent iIntent = new Intent(owner.context, TestDetailsAct.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("testInfoObj", testInfo);
					iIntent.putExtras(bundle);
					((Activity) owner.context).startActivityForResult(iIntent, 103);

				} else {
					LogUtils.logInfo(owner.TAG, "Test already given*==");
					Toast.makeText(owner.context, owner.context.getString(R.string.msg_test_already_given), Toast.LENGTH_SHORT).show();
				}

			} else {
				LogUtils.logInfo(owner.TAG, "isTestAlreadyGiven e *== " + e);
				Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception exc) {
			LogUtils.logInfo(owner.TAG, "isTestAlreadyGiven catch exc *== " + exc);
			Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
