/*
 * Handles taps on a CourseAdapter card. After a one-second debounce on the adapter's shared
 * lastClickTime, a "Folder" entry opens PerformanceListAct for that folder and passes on the
 * adapter's courseId and purchase flag. Any other type does nothing beyond updating the debounce
 * time. Errors, including a context that is not an Activity, are logged and shown as an error
 * toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.PerformanceListAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

/**
 * Listener used by CourseAdapter.
 */
class CourseClickListener3 implements View.OnClickListener {
	private final CourseAdapter adapter;
	private final String type;
	private final ParseObject item;

	CourseClickListener3(CourseAdapter adapter, String type, ParseObject item) {
		this.adapter = adapter;
		this.type = type;
		this.item = item;
	}


	@Override
	public void onClick(View v) {
		try {
			// Debounce double clicks
			// preventing double, using threshold of 1000 ms
			if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
				return;
			}
			// Stored before acting, so even a tap that leads nowhere blocks clicks on the whole
			// list for the next second.
			adapter.lastClickTime = SystemClock.elapsedRealtime();

			// The adapter has already trimmed and null-normalized type, so a plain equals is
			// enough.
			if (type.equals("Folder")) {
				Intent intent = new Intent(adapter.context, PerformanceListAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("courseId", adapter.courseId);
				bundle.putBoolean("isCoursePurchased", adapter.isCoursePurchased);
				// The folder's object id becomes the parent for the next list level.
				bundle.putString("ParentFolder", item.getObjectId());
				// The following call casts the context to Activity; a non-activity context throws
				// there and the error toast is shown. The result comes back to that activity with
				// request code 104.
				intent.putExtras(bundle);
				((Activity) adapter.context).startActivityForResult(intent, 104);

			}
		} catch (Exception e) {
			LogUtils.logError(CourseAdapter.tag, "holder.cvCourse.setOnClickListener e *==" + e);

			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
