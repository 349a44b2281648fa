/*
 * Shows one bookmarked question in a QuestionOfTheDayFragment2 and checks the user's answer.
 * onCreate binds the views and calls loadQuestion, which reads the bookmark from the intent and
 * places the question fragment. recordAnswer builds a single answer record in answers and sets
 * answeredCorrectly. getCurrentAnswer reads that record back, so it returns null until
 * recordAnswer has stored one. recordAnswer takes its question from the bookmarkObject field that
 * loadQuestion sets.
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

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.QuestionOfTheDayFragment2;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.gson.Gson;

public class BookmarkQuestionDetailActivity extends BaseActivity {
    private static final String TAG = BookmarkQuestionDetailActivity.class.getName();

    List<ParseObject> questions = null;
    ProgressDialogHelper progressHelper;
    /**
     * Rebuilt by each recordAnswer call, so it holds at most one record.
     */
    public JSONArray answers = null;
    int index = 0;
    /**
     * Result of the last graded answer. A descriptive question leaves it at its previous value.
     */
    public boolean answeredCorrectly = false;

    LottieAnimationView animationView;
    Button submitButton;
    ParseObject bookmarkObject;
    ImageView closeButton;
    FrameLayout fragmentContainer;
    PreferenceHelper prefs;
    TextView missedQuestionText;

    /**
     * Recursively enables or disables every descendant of viewGroup, nested groups included, but
     * not viewGroup itself.
     */
    final void setChildrenEnabled(final boolean enabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) child);
            }
        }
    }

    /**
     * True when some position i from 0 to 4 holds the string i+1, meaning that option was
     * selected. For example, ["1"] or [null, "2"] pass, while ["2"] fails because "2" is not at
     * index 1. Null, empty or all-null arrays give false. A non-String entry throws a cast error
     * that is swallowed, which also gives false.
     */
    private boolean hasValidOption(JSONArray answers) {
        try {
            //Check option selected or not
            if (answers != null && answers.length() > 0) {
                if (!answers.isNull(0) && ((String) answers.get(0)).equals("1")) {
                    return true;
                } else if (answers.length() > 1 && !answers.isNull(1) && ((String) answers.get(1)).equals("2")) {
                    return true;
                } else if (answers.length() > 2 && !answers.isNull(2) && ((String) answers.get(2)).equals("3")) {
                    return true;
                } else if (answers.length() > 3 && !answers.isNull(3) && ((String) answers.get(3)).equals("4")) {
                    return true;
                } else {
                    return answers.length() > 4 && !answers.isNull(4) && ((String) answers.get(4)).equals("5");
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    private void loadQuestion() {
        // The launching intent must carry a ParseObject under "BookmarkQuestion". Without extras
        // this line throws, and onCreate does not catch it.
        bookmarkObject = (ParseObject) getIntent().getExtras().getParcelable("BookmarkQuestion");
        showQuestionFragment(bookmarkObject);
    }

    /**
     * Replaces whatever is in fragQuesContainer with a new question fragment. Its arguments hold
     * the bookmark's QuestionPtr object, the "TestAct" caller tag and the evaluation-mode string.
     */
    public void showQuestionFragment(ParseObject bookmarkObject) {
        try {
            //show fragment with current question
            ParseObject question = bookmarkObject.getParseObject("QuestionPtr");
            QuestionOfTheDayFragment2 qnDayFrag = new QuestionOfTheDayFragment2();
            Bundle bundle = new Bundle();
            bundle.putParcelable("quesObj", question);
            bundle.putString("callFrom", "TestAct");
            bundle.putString("examMode", context.getString(R.string.str_eval_mode));
            qnDayFrag.setArguments(bundle);

            FragmentTransaction ft = Objects.requireNonNull(this).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragQuesContainer, qnDayFrag);
            ft.commit();
        } catch (Exception e) {
            LogUtils.logError(TAG, "setFragment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores and grades an answer for the bookmarked question. The record is kept only when
     * hasValidOption accepts the submission or the question's Type is "Descriptive"; otherwise
     * answers stays empty and getCurrentAnswer returns null.
     */
    public void recordAnswer(JSONArray answered) {
        try {
            // answers is replaced on every call, even when the submission is then rejected, so an
            // earlier record never survives.
            answers = new JSONArray();
            ParseObject question = bookmarkObject.getParseObject("QuestionPtr");

            String typeOfQuestion = question.getString("Type");
            if (hasValidOption(answered) || typeOfQuestion.equals("Descriptive")) {


                //Add the answer to answer json
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TestQuestionsPtr", question);
                jsonObject.put("SubmittedAnswer", answered);
                jsonObject.put("CorrectAnswer", question.getJSONArray("CorrectAnswer"));
                if (!typeOfQuestion.equals("Descriptive")) {
                    //Check the answer is correct or not
                    answeredCorrectly = false;
                    JSONArray correctAnswer = question.getJSONArray("CorrectAnswer");
                    if (correctAnswer != null && correctAnswer.length() > 0) {
                        LogUtils.logInfo(TAG, "correctAnswer *==" + correctAnswer);
                        LogUtils.logInfo(TAG, "ans *==" + answered);
                        // Null entries are dropped so only chosen options are compared. For
                        // example, [null, "1", "3"] becomes ["1", "3"].
                        JSONArray tempArray = new JSONArray();
                        for (int index = 0; index < answered.length(); index++) {
                            if (!answered.isNull(index)) {
                                tempArray.put((String) answered.get(index));
                            }
                        }

                        LogUtils.logInfo(TAG, "tempArray *==" + tempArray);
                        // The counts must match first, so a different number of chosen options is
                        // always graded wrong.
                        if (correctAnswer.length() == tempArray.length()) {
                            List<Object> list1 = new ArrayList<>();
                            for (int index = 0; index < correctAnswer.length(); index++) {
                                list1.add(correctAnswer.getString(index));
                            }
                            // Only the correct answers are sorted; the submitted ones keep their
                            // order. With correct ["3", "1"], the sorted JSON is ["1","3"]. That
                            // matches a submission of [null, "1", "3"], but not one whose non-null
                            // entries come as ["3", "1"].
                            String[] correctAns = list1.toArray(new String[list1.size()]);
                            Arrays.sort(correctAns);
                            String sortedCorrectAnswers = new Gson().toJson(correctAns);

                            String answeredString = tempArray.toString();

                            LogUtils.logInfo(TAG, "sortedCorrectAnswers *==" + sortedCorrectAnswers);
                            LogUtils.logInfo(TAG, "answeredString *==" + answeredString);
                            if (sortedCorrectAnswers.equals(answeredString)) {
                                LogUtils.logInfo(TAG, "correct ans *==");
                                answeredCorrectly = true;
                            }


                        }
                    }
                }
                answers.put(jsonObject);

                LogUtils.logInfo(TAG, "addAnswer jsonObject *==" + jsonObject);
            }
        } catch (Exception e) {
            // Errors such as a non-String answer entry end here, before the record is added, so
            // answers stays empty.
            LogUtils.logError(TAG, "addAnswer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the single record stored by recordAnswer, or null when none exists. An empty array
     * makes getJSONObject(0) throw, which is caught and logged.
     */
    public JSONObject getCurrentAnswer() {
        try {
            if (answers != null) {
                return answers.getJSONObject(0);
            }

        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getCurrentAnswered e *==" + e);
        }
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bookmark_question_detail);

        setTitle("");

        // Touches outside the window's bounds do not finish the activity.
        setFinishOnTouchOutside(false);

        fragmentContainer = findViewById(R.id.fragQuesContainer);
        animationView = findViewById(R.id.animation_view);
        submitButton = findViewById(R.id.btnSubmit);
        closeButton = findViewById(R.id.imageViewClose);
        missedQuestionText = findViewById(R.id.textViewMissedQuestion);

        prefs = new PreferenceHelper(this);

        progressHelper = new ProgressDialogHelper();
        progressHelper.initProgress(this);
        loadQuestion();

        submitButton.setOnClickListener(new BookmarkDetailClickListener(this));
        closeButton.setOnClickListener(new BookmarkDetailCloseListener(this));
    }


}
