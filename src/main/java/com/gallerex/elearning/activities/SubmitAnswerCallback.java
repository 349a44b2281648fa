/*
 * Save callback for the question-of-the-day answer. It hides the owner's progress indicator
 * whether or not the save succeeded. It only logs on success, and shows a generic error toast when
 * the save fails or when handling the result throws.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class SubmitAnswerCallback implements SaveCallback {
    final QuestionOfTheDayActivity owner;

    SubmitAnswerCallback(QuestionOfTheDayActivity questionOfTheDayActivity) {
        owner = questionOfTheDayActivity;
    }

    @Override
    public void done(ParseException e) {
        try {
            // Logged before the progress is hidden; if answerObject is null this throws, and the
            // catch shows the error toast while the progress stays up.
            LogUtils.logInfo(QuestionOfTheDayActivity.TAG, "O/P ansPO *==" + owner.answerObject.getObjectId());
            owner.progressHelper.hideProgress();
            LogUtils.logInfo(QuestionOfTheDayActivity.TAG, "O/P submitTestAnswered  ParseException *==" + e);
            if (e == null) {
                LogUtils.logInfo(QuestionOfTheDayActivity.TAG, "submitTestAnswered done *==");
            } else {
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(QuestionOfTheDayActivity.TAG, " O/P submitTestAnswered  catch ex *== " + e1);
        }
    }
}
