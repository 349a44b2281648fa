/*
 * Shows today's question of the day and scores and submits one answer. onCreate sets up views and
 * helpers, then loadQuestionOfTheDay queries entries dated within the current local day and hands
 * them to QuestionOfTheDayCallback. The question is shown through showQuestionFragment.
 * recordAnswer builds a one-element answers array with marks, and submitAnswer saves it as a
 * test_QuestionOfDayAnswer object. The shared state is questions, which must be filled before
 * recording, along with currentIndex, answers and isCorrect, which are read by the submit path and
 * by getCurrentAnswer.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.QuestionOfTheDayFragment;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

public class QuestionOfTheDayActivity extends BaseActivity {
    final static String TAG = QuestionOfTheDayActivity.class.getCanonicalName();
    FrameLayout fragmentContainer;
    Button submitButton;
    ImageView closeImage;
    public boolean isCorrect = false;
    TextView missedQuestionText;
    List<ParseObject> questions = null;
    public JSONArray answers = null;
    int currentIndex = 0;
    ParseObject answerObject;
    LottieAnimationView animationView;
    ProgressDialogHelper progressHelper;
    PreferenceHelper prefsHelper;


    /**
     * Recurses depth first, so every nested view, not just the direct children, gets the same
     * enabled state.
     */
    final void setChildrenEnabled(boolean isEnable, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(isEnable);
            if (child instanceof ViewGroup) {
                setChildrenEnabled(isEnable, (ViewGroup) child);
            }
        }
    }

    /**
     * The answer array is positional: slot i counts as selected only when it holds the string i+1.
     * For example, ["1", null] returns true, while [null, "3"] returns false because slot 1 must
     * hold "2". Null, short or empty arrays and any cast failure return false.
     */
    private boolean hasSelectedOption(JSONArray submittedAnswer) {
        try {
            if (submittedAnswer != null && submittedAnswer.length() > 0) {
                //Option a
                if (!submittedAnswer.isNull(0)) {
                    String option = (String) submittedAnswer.get(0);
                    if (option.equals("1"))
                        return true;
                }

                //Option b
                if (submittedAnswer.length() > 1 && !submittedAnswer.isNull(1)) {
                    String option = (String) submittedAnswer.get(1);
                    if (option.equals("2"))
                        return true;
                }

                //Option c
                if (submittedAnswer.length() > 2 && !submittedAnswer.isNull(2)) {
                    String option = (String) submittedAnswer.get(2);
                    if (option.equals("3"))
                        return true;
                }

                //Option d
                if (submittedAnswer.length() > 3 && !submittedAnswer.isNull(3)) {
                    String option = (String) submittedAnswer.get(3);
                    if (option.equals("4"))
                        return true;
                }

                //Option e
                if (submittedAnswer.length() > 4 && !submittedAnswer.isNull(4)) {
                    String option = (String) submittedAnswer.get(4);
                    if (option.equals("5"))
                        return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a window covering the current local day: the time of day is cleared to midnight, and
     * add(DATE, 1) moves to the next midnight, rolling over month ends. A run at 14:30 on day D
     * therefore matches Date values from 00:00 on D up to, but not including, 00:00 on D+1.
     */
    private void loadQuestionOfTheDay() {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date startDateOfDay = calendar.getTime();
        calendar.add(Calendar.DATE, 1);
        Date endDateOfDay = calendar.getTime();

        try {

            // Without a network no query is sent, and only a toast is shown.
            if (DeviceUtils.isNetworkAvailable(context)) {

                ParseQuery query = ParseQuery.getQuery("test_QuestionOfDay");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.include("QuestionPtr");
                query.whereGreaterThanOrEqualTo("Date", startDateOfDay);
                query.whereLessThan("Date", endDateOfDay);
                // The progress dialog comes from onCreate's progressHelper, so this must run after
                // initProgress.
                progressHelper.showProgress();
                query.findInBackground(new QuestionOfTheDayCallback(this));
            } else {

                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllQuestions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes the question object stored under QuestionPtr, not the question-of-the-day row, to the
     * fragment, together with fixed callFrom and examMode values. It replaces whatever is in
     * fragQuesContainer.
     */
    public void showQuestionFragment(ParseObject objectData) {
        try {
            ParseObject quesObj = objectData.getParseObject("QuestionPtr");
            Fragment fragment = new QuestionOfTheDayFragment();
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("quesObj", quesObj);
            mBundle.putString("callFrom", "TestAct");
            mBundle.putString("examMode", context.getString(R.string.str_eval_mode));
            fragment.setArguments(mBundle);

            FragmentTransaction transaction = Objects.requireNonNull(this).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragQuesContainer, fragment);
            transaction.commit();
        } catch (Exception e) {
            LogUtils.logError(TAG, "setFragment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The answers array is replaced with a new one on every call, so it holds at most one entry.
     * If no option is selected on a non-descriptive question, the array stays empty. The method
     * needs questions to be non-null and to include currentIndex; otherwise the exception is
     * caught and a toast is shown.
     */
    public void recordAnswer(JSONArray submittedAnswer) {
        try {

            answers = new JSONArray();

            ParseObject question = questions.get(currentIndex).getParseObject("QuestionPtr");
            String questionType = question.getString("Type");
            // Descriptive questions are recorded even without a selected option and receive no
            // ObtainedMarks key.
            if ((hasSelectedOption(submittedAnswer) || questionType.equals("Descriptive"))) {

                JSONObject json = new JSONObject();
                json.put("TestQuestionsPtr", question);
                json.put("SubmittedAnswer", submittedAnswer);
                json.put("CorrectAnswer", question.getJSONArray("CorrectAnswer"));


                if (!questionType.equals("Descriptive")) {

                    isCorrect = false;

                    JSONArray correctAnswer = question.getJSONArray("CorrectAnswer");
                    if (correctAnswer != null && correctAnswer.length() > 0) {
                        LogUtils.logInfo(TAG, "correctAnswer *==" + correctAnswer);
                        LogUtils.logInfo(TAG, "ans *==" + submittedAnswer);
                        JSONArray tempArray = new JSONArray();
                        // Null slots are dropped and the selected values keep their positional
                        // order. For example, ["1", null, "3"] becomes ["1", "3"], which is
                        // already ascending.
                        for (int i = 0; i < submittedAnswer.length(); i++) {
                            if (!submittedAnswer.isNull(i)) {
                                String element = (String) submittedAnswer.get(i);
                                tempArray.put(element);
                            }
                        }

                        LogUtils.logInfo(TAG, "tempArray *==" + tempArray);

                        // Marks are checked only when the counts match. The correct answers are
                        // sorted and both arrays are turned into text and compared. For example, a
                        // correct answer of ["3", "1"] sorts to ["1", "3"] and matches the
                        // submission ["1", "3"].
                        if (correctAnswer.length() == tempArray.length()) {
                            List<String> ansList = new ArrayList<>();
                            for (int j = 0; j < correctAnswer.length(); j++) {
                                ansList.add(correctAnswer.getString(j));
                            }
                            String[] correctArray = ansList.toArray(new String[ansList.size()]);
                            Arrays.sort(correctArray);

                            String sortedCorrectAnswers = new Gson().toJson(correctArray);
                            String answeredString = tempArray.toString();
                            LogUtils.logInfo(TAG, "sortedCorrectAnswers *==" + sortedCorrectAnswers);
                            LogUtils.logInfo(TAG, "answeredString *==" + answeredString);

                            if (sortedCorrectAnswers.equals(answeredString)) {
                                LogUtils.logInfo(TAG, "correct ans *==");
                                isCorrect = true;
                            }
                        }
                    }

                    // A wrong answer stores the negation of NegativeMarks, so a NegativeMarks
                    // value of 1 is recorded as -1.0.
                    if (isCorrect) {
                        json.put("ObtainedMarks", questions.get(currentIndex).getDouble("PositiveMarks"));
                    } else {
                        json.put("ObtainedMarks", -questions.get(currentIndex).getDouble("NegativeMarks"));
                    }

                }

                answers.put(json);

                LogUtils.logInfo(TAG, "addAnswer jsonObject *==" + json);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "addAnswer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This reads answers and currentIndex as left by recordAnswer. If recordAnswer has not run,
     * answers is still null.
     */
    public void submitAnswer(boolean isLastQuestion) {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                answerObject = new ParseObject("test_QuestionOfDayAnswer");
                answerObject.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                answerObject.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefsHelper.getString("CustomerId", "")));
                answerObject.put("QuestionOfDayPtr", ParseObject.createWithoutData("test_QuestionOfDay", questions.get(currentIndex).getObjectId()));
                answerObject.put("SubmittedAnswer", answers);
                answerObject.put("IsCorrect", isLastQuestion);

                LogUtils.logInfo(TAG, "I/P submitTestAnswered ansPO *==" + new Gson().toJson(answerObject));
                progressHelper.showProgress();
                answerObject.saveInBackground(new SubmitAnswerCallback(this));
            } else {

                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Re-enables the submit button and the question views and restores their label and
            // colour, so the user can submit again after a failure.
            submitButton.setEnabled(true);
            setChildrenEnabled(true, fragmentContainer);
            submitButton.setText(getString(R.string.lbl_submit));
            submitButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            LogUtils.logError(TAG, "submitTestAnswered e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the single entry recordAnswer stores at index 0. It returns null when answers is
     * null, and also when the array is empty, because the resulting exception is caught.
     */
    public JSONObject getCurrentAnswer() {
        JSONObject answer = null;
        try {
            if (answers != null) {
                answer = answers.getJSONObject(0);

            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getCurrentAnswered e *==" + e);
        }
        return answer;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_question_of_the_day);
        setTitle("");
        setFinishOnTouchOutside(false);
        fragmentContainer = findViewById(R.id.fragQuesContainer);
        animationView = findViewById(R.id.animation_view);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        closeImage = (ImageView) findViewById(R.id.imageViewClose);
        missedQuestionText = (TextView) findViewById(R.id.textViewMissedQuestion);
        // Both helpers are created before loadQuestionOfTheDay, which shows progress as soon as it
        // sends the query.
        prefsHelper = new PreferenceHelper(this);
        progressHelper = new ProgressDialogHelper();
        progressHelper.initProgress(this);
        loadQuestionOfTheDay();
        submitButton.setOnClickListener(new QuestionSubmitClickListener(this));
        closeImage.setOnClickListener(new QuestionOfTheDayCloseListener(this));
    }


}
