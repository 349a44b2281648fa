/*
 * Completes the save of an invalid-question report for TestAct. It hides the activity's loader,
 * then shows a success toast when the save reports no exception, or the generic error toast
 * otherwise. An exception raised while handling the result also ends in the error toast, with no
 * second attempt to hide the loader.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class InvalidQuestionSaveCallback implements SaveCallback {
    final TestAct owner;

    InvalidQuestionSaveCallback(TestAct testAct) {
        owner = testAct;
    }

    @Override
    public void done(ParseException e) {
        try {
            owner.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG, "O/P addInvalidQues  ParseException *==" + e);

            if (e == null) {
                LogUtils.logInfo(TestAct.TAG, "addInvalidQues done *==");
                Toast.makeText(owner.context, owner.getString(R.string.msg_invalid_ques_submited_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception a) {
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(TestAct.TAG, " O/P addInvalidQues  catch ex *== " + a);
        }
    }
}
