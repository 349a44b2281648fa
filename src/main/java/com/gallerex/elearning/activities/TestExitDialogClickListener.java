/*
 * Handles the exit dialog of a running test, and acts only on the positive button. It either
 * finishes the test directly when both counts are 0, or submits the same way as
 * TestConfirmClickListener.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class TestExitDialogClickListener implements DialogInterface.OnClickListener {
    final TestAct test;
    final int answered;
    final int total;

    TestExitDialogClickListener(TestAct test, int answered, int total) {
        this.test = test;
        this.answered = answered;
        this.total = total;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    dialog.dismiss();
                    if (answered == 0 && total == 0) {
                        // -1 is Activity.RESULT_OK. By contrast, answered 0 of total 5 still goes
                        // to the submit path.
                        test.setResult(-1);
                        test.finish();
                    } else {
                        // No pendingTime check is made here, so leaving submits even when the time
                        // shows "00:00:00".
                        if (test.examMode.equals(test.getString(R.string.str_eval_mode))) {
                            test.submitTestAnswered();
                        } else if (test.examMode.equals(test.getString(R.string.str_pract_mode))) {
                            Intent scoreCard = new Intent(test.context, ScoreCardPractModeAct.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("testInfoObj", test.testInfo);
                            bundle.putString("submittedAnswers", test.answers.toString());
                            scoreCard.putExtras(bundle);
                            test.startActivityForResult(scoreCard, 103);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only logged, with no toast.
                    LogUtils.logError(TestAct.TAG," showDialogExit onClick e *== "+e);
                }
                break;
        }
    }
}
