/*
 * Handles taps on a question number in QuestionIndexAdapter. After a one-second debounce on the
 * adapter's lastClickTime, it asks the adapter's TestAct to show the captured question record at
 * its position, or shows an error toast when the record is null. Exceptions are logged and
 * reported with the same toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

/**
 * Listener used by QuestionIndexAdapter.
 */
class QuestionClickListener implements View.OnClickListener {
	private final QuestionIndexAdapter adapter;
	private final ParseObject item;
	/**
	 * Zero-based position captured at bind time; the label shown is position + 1.
	 */
	private final int position;

	QuestionClickListener(QuestionIndexAdapter adapter, ParseObject item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		try {
			// Debounce double clicks
			// preventing double, using threshold of 1000 ms
			if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
				return;
			}
			// Updated before the null check, so a tap on a null item still starts a new debounce
			// window.
			adapter.lastClickTime = SystemClock.elapsedRealtime();

			if (item != null) {
				// The captured position is accurate only until the list changes and the row is
				// rebound.
				adapter.activity.showQuestion(item, position);
			} else {
				Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			LogUtils.logError(QuestionIndexAdapter.tag, "holder.tvQuesIndex.setOnClickListener e *==" + e);

			Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
