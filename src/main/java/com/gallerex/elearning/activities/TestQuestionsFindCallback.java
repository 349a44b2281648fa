/*
 * Sets up a test session in TestAct once its questions arrive, and accepts the result only when
 * its size matches numQuestions exactly. It then stores the list, numbers runs of questions that
 * share common data, resets answers and status, and binds the index adapter and progress bar. Next
 * it shows the first question, starts the timer and attaches the click listeners, each of which
 * receives this callback to reach the activity.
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

import org.json.JSONArray;

import java.util.List;

class TestQuestionsFindCallback implements FindCallback<ParseObject> {
    final TestAct activity;

    TestQuestionsFindCallback(TestAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            activity.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG, "O/P getAllPracticeModeQuestions e *==" + e);
            if (e == null) {
                if (list.size() > 0) {
                    // A count that is off in either direction ends the screen with RESULT_OK after
                    // a toast, instead of running a partial test.
                    if (list.size() == activity.numQuestions) {
                        activity.questions = list;
                        activity.paraIndexes = new JSONArray();
                        // Holds the objectId of the common data in the current run; a different id
                        // starts a new run at 1.
                        String questions = "";
                        int count = 1;
                        // Numbers consecutive questions that share the same common data
                        for (int i = 0; i < activity.questions.size(); i++) {
                            // Each row wraps the actual question in its TestQuestionsPtr pointer.
                            ParseObject question = activity.questions.get(i).getParseObject("TestQuestionsPtr");
                            // Only common data that is both present and fetched counts. Questions
                            // without it get no entry and do not reset the current run.
                            if (question.has("CommonDataPtr") && question.isDataAvailable("CommonDataPtr")) {
                                ParseObject mItem = question.getParseObject("CommonDataPtr");
                                if (mItem != null) {
                                    // For example, common data A, A, B, none, B gives paraIndexes
                                    // entries 0→1, 1→2, 2→1 and 4→2, with index 3 left as a null
                                    // pad by JSONArray.put.
                                    if (questions.equals(mItem.getObjectId())) {
                                        count++;
                                        activity.paraIndexes.put(i, count);
                                    } else {
                                        questions = mItem.getObjectId();
                                        count = 1;
                                        activity.paraIndexes.put(i, count);
                                    }
                                }
                            }
                        }
                        activity.answers = new JSONArray();
                        // One status slot per question. The array is shared with the adapter, so
                        // the index list sees status changes.
                        activity.questionStatus = new int[activity.questions.size()];
                        activity.adapter = new QuestionIndexAdapter(activity.questions, activity, activity.questionStatus, activity.examMode);
                        activity.questionList.setAdapter(activity.adapter);
                        activity.progressBar.setMax(activity.questions.size());

                        // The first question is shown before the timer starts.
                        activity.showQuestion(activity.questions.get(0), 0);

                        activity.startExamTimer();
                        // Each listener receives this callback and reaches the activity through
                        // it.
                        activity.previousButton.setOnClickListener(new TestSubmitClickListener(this));
                        activity.nextButton.setOnClickListener(new TestSaveClickListener(this));
                        activity.invalidQuesIcon.setOnClickListener(new TestStartClickListener(this));
                        activity.bookmarkIcon.setOnClickListener(new TestPreviousClickListener(this));
                        activity.markReviewIcon.setOnClickListener(new TestActionClickListener2(this));

                        activity.bindTestInfoClick();
                    } else {
                        Toast.makeText(activity.context, activity.getString(R.string.msg_no_of_questions_limit_exceed), Toast.LENGTH_SHORT).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                // An error whose message equals no_result_found is shown as no data, not as a
                // failure.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            if (activity.loader != null)
                activity.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG, "getAllPracticeModeQuestions catch exc *== " + e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
