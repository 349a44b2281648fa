/*
 * Selects evaluation mode on ExamModeAct when the activity's evaluationMode flag allows it.
 * examMode gets the evaluation label and only the evaluation card stays visible. When the flag is
 * false, or on any exception, a short toast is shown and examMode and the cards are left as they
 * were.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class EvaluationModeClickListener implements View.OnClickListener {
    final ExamModeAct activity;

	EvaluationModeClickListener(ExamModeAct activity)	{
		 this.activity = activity;
	 }

	@Override
	public void onClick(View v) {
		try{
			// evaluationMode is only read here and says whether the mode is offered; examMode
			// records the choice, which ExamNextClickListener later passes on to TestSummaryAct.
			if(this.activity.evaluationMode) {
				this.activity.examMode = this.activity.getString(R.string.str_eval_mode);
				this.activity.evaluationCard.setVisibility(View.VISIBLE);
				this.activity.practiceCard.setVisibility(View.GONE);
			} else {
				Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_eval_mode_not_support), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtils.logInfo(ExamModeAct.TAG, "llEvaluationMode click catch e *== " + e);
			Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
