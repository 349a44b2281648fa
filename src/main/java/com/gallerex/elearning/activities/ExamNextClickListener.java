/*
 * Moves from choosing an exam mode to TestSummaryAct, putting the test info under "testInfoObj"
 * and the chosen examMode under "ExamMode" in the extras. At least one of the activity's
 * evaluationMode or practiceMode flags must be true. Clicks within 1000 ms of the last accepted
 * one, measured with the shared timestamp field, are dropped.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class ExamNextClickListener implements View.OnClickListener {
    final ExamModeAct activity;

    ExamNextClickListener(ExamModeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Both flags false means no mode is offered, so a toast asks for a mode and nothing is
            // launched.
            if (!this.activity.evaluationMode && !this.activity.practiceMode) {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_plz_select_exam_mode), Toast.LENGTH_SHORT).show();
            } else {
                if (SystemClock.elapsedRealtime() - this.activity.timestamp < 1000) {
                    return;
                }
                this.activity.timestamp = SystemClock.elapsedRealtime();
                Intent intent = new Intent(this.activity.context, TestSummaryAct.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("testInfoObj", this.activity.testInfo);
                bundle.putString("ExamMode", this.activity.examMode);
                intent.putExtras(bundle);
                // Request code 103 tags this launch, so a result returned by TestSummaryAct
                // arrives in the activity's onActivityResult with that code.
                this.activity.startActivityForResult(intent, 103);
            }
        } catch (Exception e) {
            LogUtils.logInfo(ExamModeAct.TAG, "btnNext click catch e *== " + e);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
