/*
 * Receives the questions fetched for a test. When their count equals numQuestions, it prepares the
 * test screen: it builds the answers and paraIndexes arrays, creates the status array and index
 * adapter, shows the first question, starts the exam timer and wires the buttons and icons. A
 * count mismatch shows a toast, returns RESULT_OK and finishes the activity. An empty list or a
 * query error only shows a toast. The installed listeners keep this callback to reach the
 * activity.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.QuestionIndexAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
class TestQuestionsCallback implements FindCallback<ParseObject> {
    final TestAct activity;

    TestQuestionsCallback(TestAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            activity.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG, "O/P getAllQuestions e *==" + e);

            Toast toast;
            if (e == null) {
                if (listData.size() > 0) {
                    // The count must match exactly; both fewer and more rows take the limit toast
                    // and close the test.
                    if (listData.size() == activity.numQuestions) {
                        activity.questions = listData;
                        activity.answers = new JSONArray();
                        activity.paraIndexes = new JSONArray();

                        String prevObjectId = "";
                        int count = 1;

                        for (int i = 0; i < activity.questions.size(); i++) {
                            // Each row carries its question under TestQuestionsPtr, and the type,
                            // correct answer and common data are all read from that object.
                            ParseObject testQuestionObj = activity.questions.get(i).getParseObject("TestQuestionsPtr");

                            // isDataAvailable skips a pointer whose object was not fetched with
                            // the query, so only loaded common data is grouped.
                            if (testQuestionObj.has("CommonDataPtr") && testQuestionObj.isDataAvailable("CommonDataPtr")) {
                                ParseObject commonDataObj = testQuestionObj.getParseObject("CommonDataPtr");
                                if (commonDataObj != null) {
                                    String currentObjectId = commonDataObj.getObjectId();
                                    LogUtils.logInfo(TestAct.TAG, "currentObj=*==" + currentObjectId);
                                    // Consecutive questions that share one CommonDataPtr object
                                    // are numbered within their run: ids A, A, B, A give 1, 2, 1,
                                    // 1. A question without the pointer gets no entry and does not
                                    // break the run, so A, none, A gives 1, unset, 2.
                                    if (prevObjectId.equals(currentObjectId)) {
                                        count++;
                                    } else {
                                        prevObjectId = currentObjectId;
                                        count = 1;
                                    }
                                    // put(i, count) writes at the question's own index, and
                                    // JSONArray pads any skipped indexes with null.
                                    activity.paraIndexes.put(i, count);
                                }
                            }

                            // Descriptive questions get a default answer up front, with an empty
                            // SubmittedAnswer and the stored CorrectAnswer. Other types leave
                            // their slot in answers empty at this point.
                            if (testQuestionObj.getString("Type").equals("Descriptive")) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("TestQuestionsPtr", testQuestionObj);
                                jsonObject.put("SubmittedAnswer", new JSONArray());
                                jsonObject.put("CorrectAnswer", testQuestionObj.getJSONArray("CorrectAnswer"));
                                activity.answers.put(i, jsonObject);
                                LogUtils.logInfo(TestAct.TAG, "Default addAnswer jsonObject *==" + jsonObject);

                            }
                        }

                        // questionStatus holds one int per question, all 0 when created, and is
                        // handed to the adapter together with the questions and examMode.
                        activity.questionStatus = new int[activity.questions.size()];
                        activity.adapter = new QuestionIndexAdapter(activity.questions, activity, activity.questionStatus, activity.examMode);
                        activity.questionList.setAdapter(activity.adapter);
                        activity.progressBar.setMax(activity.questions.size());
                        // get(0) cannot fail here because this branch requires a non-empty list;
                        // the first question is shown before the timer starts.
                        activity.showQuestion(activity.questions.get(0), 0);
                        activity.startExamTimer();

                        activity.previousButton.setOnClickListener(new TestRetryClickListener(this));
                        activity.nextButton.setOnClickListener(new TestActionClickListener(this));
                        activity.invalidQuesIcon.setOnClickListener(new TestNavigateClickListener(this));
                        activity.bookmarkIcon.setOnClickListener(new TestNextClickListener(this));
                        activity.markReviewIcon.setOnClickListener(new TestRetryClickListener2(this));
                        activity.bindTestInfoClick();
                        return;

                    } else {
                        Toast.makeText(activity.context, activity.getString(R.string.msg_no_of_questions_limit_exceed), Toast.LENGTH_SHORT).show();
                        // The caller receives RESULT_OK on this path as well, just before the
                        // activity finishes.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        return;
                    }
                } else
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
            } else {
                // A query error whose message equals the no_result_found string is reported as no
                // data rather than as a generic error.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found)))
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                else
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception exc) {
            if (activity.loader != null)
                activity.loader.hideProgress();
            // A row missing TestQuestionsPtr or Type causes a NullPointerException above, which
            // ends up here with the generic error toast.
            LogUtils.logInfo(TestAct.TAG, "getAllQuestions catch exc *== " + exc);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
