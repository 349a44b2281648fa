/*
 * Click handler for one row of TestInfoAdapter2 that decides what a tap does. A folder opens a
 * nested test list. A paid test the user is not enrolled in opens the purchase dialog. Any other
 * test is checked against its availability window, and only then does the adapter check whether it
 * was already taken. The debounce uses the adapter's lastClickTime, which every row's listener
 * shares.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestListAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class TestItemClickListener implements View.OnClickListener {
	final TestInfoAdapter2 adapter;
	final String type;
	final ParseObject testObject;
	final String paidType;

	TestItemClickListener(TestInfoAdapter2 adapter, String type, ParseObject testObject, String paidType) {
		this.adapter = adapter;
		this.type = type;
		this.testObject = testObject;
		this.paidType = paidType;
	}

	@Override
	public void onClick(View v) {
		try {
			// prevent same item click twice
			if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
				return;
			}
			adapter.lastClickTime = SystemClock.elapsedRealtime();

			if (type.equals("Folder")) {
				Intent iIntent = new Intent(adapter.context, TestListAct.class);
				Bundle bundle = new Bundle();
				// The nested list receives the course id, the enrollment flag, this folder's
				// objectId as its parent and the course name. It is started with request code 104,
				// so the result returns to the hosting activity.
				bundle.putString("courseId", adapter.courseId);
				bundle.putBoolean("isCoursePurchased", adapter.isEnrolled);
				bundle.putString("ParentFolder", testObject.getObjectId());
				bundle.putString("calledFrom", adapter.courseName);
				iIntent.putExtras(bundle);
				((Activity) adapter.context).startActivityForResult(iIntent, 104);

			} else if (!adapter.isEnrolled && paidType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid))) {
				// This branch is reached only for non-folder rows, when the user is not enrolled
				// and the paid type equals the paid label, ignoring case.
				adapter.showPurchaseDialog();
			} else {
				Date fromDate = testObject.getDate("TestFromDate");
				Date toDate = testObject.getDate("TestToDate");

				// The pattern gives day/month/year with a 12-hour clock and an AM/PM marker, and
				// it is used only in the unavailable message.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
				Date currentTime = new Date();

				// Both bounds are exclusive, so a tap exactly at TestFromDate or TestToDate counts
				// as outside the window. A missing date makes the comparison throw, which ends in
				// the error toast.
				if (currentTime.after(fromDate) && currentTime.before(toDate)) {
					adapter.checkTestAlreadyGiven(testObject);
				} else {
					adapter.showMessageDialog(adapter.context.getString(R.string.msg_test_available_only) + " " + sdf.format(fromDate) + " to " + sdf.format(toDate));
				}

			}
		} catch (Exception e) {
			LogUtils.logError(adapter.TAG, "holder.cvCourse.setOnClickListener e *==" + e);
			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}

	}
}
