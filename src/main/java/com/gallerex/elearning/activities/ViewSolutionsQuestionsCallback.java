/*
 * Loads the questions for the solutions screen. On a non-empty result it stores the list, numbers
 * runs of consecutive questions that share common data into paraIndexes, sets a
 * ViewSolutionsAdapter and shows the first question. An empty result, or an error whose message
 * matches the no_result_found string, gives a no-data toast. Other errors and exceptions give an
 * error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.ViewSolutionsAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class ViewSolutionsQuestionsCallback implements FindCallback<ParseObject> {
    final ViewSolutionsAct activity;

    ViewSolutionsQuestionsCallback(ViewSolutionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(ViewSolutionsAct.TAG, "O/P getAllQuestions e *==" + e);
            if (e == null) {

                if (list.size() > 0) {
                    activity.questions = list;

                    String lastCID = "";
                    // paraIndexes is rebuilt on each call, so counts from an earlier load never
                    // carry over.
                    activity.paraIndexes = new org.json.JSONArray();

                    // Number consecutive questions that share the same common data
                    int cnt = 1;
                    for (int i = 0; i < activity.questions.size(); i++) {
                        ParseObject testQ = activity.questions.get(i);
                        // A null TestQuestionsPtr throws on the next line and is reported through
                        // the catch.
                        ParseObject Question = testQ.getParseObject("TestQuestionsPtr");
                        // Only questions whose common data pointer is present and fetched are
                        // numbered; other indexes get no count of their own.
                        if (Question.has("CommonDataPtr") && Question.isDataAvailable("CommonDataPtr")) {
                            ParseObject commonData = Question.getParseObject("CommonDataPtr");
                                if (commonData != null) {
                                    String common_id = commonData.getObjectId();
                                    // Example: common ids A, A, (none), A, B give counts 1, 2,
                                    // skipped, 3, 1, since a question without common data does not
                                    // reset lastCID.
                                    if (lastCID.equals(common_id)) {
                                        cnt = cnt + 1;
                                    } else {
                                        lastCID = common_id;
                                        cnt = 1;
                                    }
                                    activity.paraIndexes.put(i, cnt);
                                }
                            }
                        }



                    ViewSolutionsAdapter adapter = new ViewSolutionsAdapter(activity.questions, activity);
                    activity.questionsRecycler.setAdapter(adapter);
                    // The first question is shown at index 0 once the adapter is set.
                    activity.showQuestion(activity.questions.get(0), 0);

                } else {

                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }


            } else {
                // getMessage is compared with a string resource, so the match depends on that
                // resource's text.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {

                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

                }
            }

        } catch (Exception ex) {
            if (activity.progressHelper != null) {
                activity.progressHelper.hideProgress();
            }

            LogUtils.logInfo(ViewSolutionsAct.TAG, "getAllQuestions catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }

}
