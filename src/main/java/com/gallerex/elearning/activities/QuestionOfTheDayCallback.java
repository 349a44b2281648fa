/*
 * Receives the question-of-the-day query result for QuestionOfTheDayActivity and updates that
 * activity's shared fields and views. done hides the progress dialog first. It then either stores
 * the questions and shows one, shows the missed-question text, or shows a toast chosen by the
 * exception message.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONArray;

class QuestionOfTheDayCallback implements FindCallback<ParseObject> {

    final QuestionOfTheDayActivity activity;

    QuestionOfTheDayCallback(QuestionOfTheDayActivity questionOfTheDayActivity) {
        activity = questionOfTheDayActivity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException pe) {
        try {
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(QuestionOfTheDayActivity.TAG, "O/P getQuestionOfTheDay e *==" + pe);
            if (pe == null) {
                // A non-empty result replaces the questions and starts a fresh JSONArray.
                // currentIndex must be within the new list. An empty result shows the
                // missed-question text and hides submit.
                if (list.size() > 0) {
                    activity.missedQuestionText.setVisibility(View.GONE);
                    activity.submitButton.setVisibility(View.VISIBLE);
                    activity.questions = list;
                    activity.answers = new JSONArray();
                    // For example, with three questions and currentIndex 0 the first question is
                    // shown; with currentIndex 3 the get call throws, and the catch hides both the
                    // submit button and the missed-question text.
                    activity.showQuestionFragment(activity.questions.get(activity.currentIndex));
                } else {
                    activity.missedQuestionText.setVisibility(View.VISIBLE);
                    activity.submitButton.setVisibility(View.GONE);
                }
            } else if (pe.getMessage().equals(activity.getString(R.string.no_result_found))) {
                Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (activity.progressHelper != null) {
                activity.progressHelper.hideProgress();
            }
            activity.submitButton.setVisibility(View.GONE);
            activity.missedQuestionText.setVisibility(View.GONE);
            LogUtils.logInfo(QuestionOfTheDayActivity.TAG, "getAllQuestions catch exc *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
