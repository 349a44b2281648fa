/*
 * Handles taps on a test's leaderboard link in CourseAdapter. After a one-second debounce on the
 * adapter's shared lastClickTime, a paid test in an unpurchased course shows the purchase popup.
 * Anything else opens LeaderboardAct with the test record. Failures are logged and a generic error
 * toast is shown.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

/**
 * Listener used by CourseAdapter.
 */
class LeaderboardClickListener2 implements View.OnClickListener {
	private final CourseAdapter adapter;
	private final String testPaidType;
	private final ParseObject test;

	LeaderboardClickListener2(CourseAdapter adapter, String testPaidType, ParseObject test) {
		this.adapter = adapter;
		this.testPaidType = testPaidType;
		this.test = test;
	}


	@Override
	public void onClick(View v) {
		try {
			// Debounce double clicks
			// preventing double, using threshold of 1000 ms
			if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
				return;
			}
			adapter.lastClickTime = SystemClock.elapsedRealtime();

			// The popup needs both conditions: the course is not purchased and the paid type
			// equals lbl_paid, ignoring case. Free tests, and every test of a purchased course, go
			// straight to the leaderboard.
			if (!adapter.isCoursePurchased && testPaidType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid))) {
				adapter.showPurchasePopup();
			} else {
				Intent intent = new Intent(adapter.context, LeaderboardAct.class);
				Bundle bundle = new Bundle();
				// The ParseObject is passed as a Parcelable, so the leaderboard receives the
				// record itself rather than an id.
				bundle.putParcelable("testInfoObj", test);
				intent.putExtras(bundle);
				// Started without a request code; no result comes back to this list.
				adapter.context.startActivity(intent);
			}
		} catch (Exception e) {
			LogUtils.logError(CourseAdapter.tag, "holder.tvViewLeaderBoard.setOnClickListener e *==" + e);

			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
