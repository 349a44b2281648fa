/*
 * Selects practice mode on ExamModeAct when the activity's practiceMode flag is true. examMode is
 * set to the practice label and only the practice card is shown. When the flag is false, or on any
 * exception, a toast appears and examMode and both cards keep their state.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PracticeModeClickListener implements View.OnClickListener {
    final ExamModeAct activity;

	PracticeModeClickListener(ExamModeAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (this.activity.practiceMode) {
				this.activity.examMode = this.activity.getString(R.string.str_pract_mode);
				this.activity.evaluationCard.setVisibility(View.GONE);
				this.activity.practiceCard.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_practice_mode_not_support), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtils.logInfo(ExamModeAct.TAG, "llEvaluationMode click catch e *== " + e);
			Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
