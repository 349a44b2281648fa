/*
 * Receives the saved answer record for a finished test, stores its SubmittedAnswers array on the
 * activity and then starts loading all questions. The progress indicator is hidden first on every
 * path. A query error or an exception stops the flow with an error toast, so questions load only
 * once the answers are in place.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class TestAnsweredCallback implements GetCallback<ParseObject> {
    final ViewSolutionsAct activity;

    TestAnsweredCallback(ViewSolutionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        try {
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(ViewSolutionsAct.TAG, "O/P getTestAnswered e *==" + e);
            if (e == null) {
                // loadAllQuestions runs only after submittedAnswers is set. A null parseObject throws
                // here and is reported through the catch.
                activity.submittedAnswers = parseObject.getJSONArray("SubmittedAnswers");

                activity.loadAllQuestions();
            } else {

                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {
            // Hides again in case the exception came before the first hide, guarded against a null
            // helper.
            if (activity.progressHelper != null) {
                activity.progressHelper.hideProgress();
            }

            LogUtils.logInfo(ViewSolutionsAct.TAG, "getTestAnswered catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }


    }
}
