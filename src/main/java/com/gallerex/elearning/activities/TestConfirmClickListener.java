/*
 * Confirm-and-submit handler for a test. After closing the dialog, it submits the answers in
 * evaluation mode or opens the practice score card, but only while time remains.
 */
package com.gallerex.elearning.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class TestConfirmClickListener implements View.OnClickListener {
    final TestAct test;
    final Dialog dialog;

    TestConfirmClickListener(TestAct test, Dialog dialog) {
        this.test = test;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
            // A null or empty pendingTime does nothing beyond dismissing the dialog. "00:00:00"
            // means the time has run out, and only a toast is shown.
            if(!(test.pendingTime==null) && !test.pendingTime.isEmpty()) {
                if (test.pendingTime.equals("00:00:00")) {
                    Toast.makeText(test.context, test.context.getString(R.string.msg_test_time_completed), Toast.LENGTH_SHORT).show();
                } else {
                    // A mode that matches neither the evaluation nor the practice string does
                    // nothing.
                    if (test.examMode.equals(test.getString(R.string.str_eval_mode))) {
                        test.submitTestAnswered();
                    } else if (test.examMode.equals(test.getString(R.string.str_pract_mode))) {
                        Intent scoreCard = new Intent(test.context, ScoreCardPractModeAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("testInfoObj", test.testInfo);
                        // Answers travel as the string form of test.answers. Request code 103 lets
                        // TestAct handle the score card's return.
                        bundle.putString("submittedAnswers", test.answers.toString());
                        scoreCard.putExtras(bundle);
                        test.startActivityForResult(scoreCard, 103);

                    }
                }
            }

        }catch (Exception e) {
            LogUtils.logError(TestAct.TAG," btnConfirmAndSubmit.setOnClickListener e *== "+e);
            Toast.makeText(test.context, test.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
