/*
 * Handles the button in CourseAdapter's purchase popup: it dismisses the dialog, then switches the
 * host CourseDetailsAct to its first tab.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Listener used by CourseAdapter.
 */
class ViewCourseClickListener3 implements View.OnClickListener {
	private final CourseAdapter adapter;
	private final Dialog dialog;

	ViewCourseClickListener3(CourseAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		try {
			// Dismissed first, so the popup closes even if the tab switch fails. The adapter's
			// context must be a CourseDetailsAct; otherwise the cast throws and an error toast is
			// shown.
			dialog.dismiss();
			((CourseDetailsAct) adapter.context).selectTab(0);

		} catch (Exception e) {
			LogUtils.logError(CourseAdapter.tag, " btnViewCourse.setOnClickListener e *== " + e);
			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
