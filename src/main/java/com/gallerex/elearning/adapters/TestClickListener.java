/*
 * Handles taps on an entry in TestsAdapter. After a two-second debounce on the adapter's
 * lastClickTime, it needs the entry's CoursePtr; without it, the adapter's course-missing dialog
 * is shown. A "Folder" opens TestListAct for that folder within the course. A test is checked
 * against its date window and then either passed to the adapter's already-given check or refused
 * with a message showing the allowed period.
 */
package com.gallerex.elearning.adapters;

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

/**
 * Listener used by TestsAdapter.
 */
class TestClickListener implements View.OnClickListener {
	private final TestsAdapter adapter;
	private final ParseObject test;
	/**
	 * Entry type supplied by the adapter, compared exactly with "Folder".
	 */
	private final String type;

	TestClickListener(TestsAdapter adapter, ParseObject test, String type) {
		this.adapter = adapter;
		this.test = test;
		this.type = type;
	}


	@Override
	public void onClick(View v) {
		try {
			// Debounce double clicks
			// preventing double, using threshold of 2000 ms
			if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 2000) {
				return;
			}
			adapter.lastClickTime = SystemClock.elapsedRealtime();

			ParseObject course = null;

			// The pointer counts only if present and fetched; otherwise course stays null and the
			// missing-course dialog is shown.
			if (test.has("CoursePtr") && test.isDataAvailable("CoursePtr")) {
				course = test.getParseObject("CoursePtr");
			}
			if (course != null) {
				if (type.equals("Folder")) {
					Intent intent = new Intent(adapter.context, TestListAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("courseId", course.getObjectId());
					// Always false here, so the opened list treats the course as not purchased.
					bundle.putBoolean("isCoursePurchased", false);
					bundle.putString("ParentFolder", test.getObjectId());
					// Tells TestListAct where it was opened from.
					bundle.putString("calledFrom", "HomeFrag");
					intent.putExtras(bundle);
					adapter.context.startActivity(intent);

				} else {
					Date testFromDate = test.getDate("TestFromDate");
					Date testToDate = test.getDate("TestToDate");

					// Day/month/year with 12-hour time and an AM/PM marker, in the device's
					// default locale and time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");

					Date now = new Date();
					// Both bounds are exclusive, so a tap at exactly TestFromDate or TestToDate
					// falls outside. A missing date makes after or before throw, which ends in the
					// error toast.
					if (now.after(testFromDate) && now.before(testToDate)) {
						adapter.checkTestAlreadyGiven(test);
					} else {
						// The localized prefix followed by "<from> to <to>", both formatted with
						// the pattern above.
						String msg = adapter.context.getString(R.string.msg_test_available_only) + " " + sdf.format(testFromDate) + " to " + sdf.format(testToDate);
						adapter.showPurchaseDialog(msg);
					}
				}
			} else {
				adapter.showCourseNotExistDialog();
			}

		} catch (Exception e) {
			LogUtils.logError(TestsAdapter.TAG, "holder.layoutMain.setOnClickListener e *==" + e);

			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

		}
	}
}
