/*
 * Runs a timed test screen: it loads the test's question rows from Parse, shows one question at a
 * time in a fragment, scores each choice answer as it is saved, and at the end uploads the answer
 * sheet and a scored result. currentQuestionNo is 1-based and acts as the shared cursor. answers,
 * questionStatus and the index strip's adapter are all addressed at currentQuestionNo - 1, so they
 * must be updated together whenever an answer or review mark changes. Navigation always goes
 * through showQuestion, which swaps the fragment and refreshes the header, progress bar and
 * Previous button. Submission is two saves in order: submitTestAnswered creates the
 * test_TestAnswered row, and submitTestResult uses that row's object id as a pointer.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.QuestionIndexAdapter;
import com.gallerex.elearning.fragments.McqImageQuestionFragment;
import com.gallerex.elearning.fragments.McqTextQuestionFragment;
import com.gallerex.elearning.fragments.QuestionDescriptiveFragment;
import com.gallerex.elearning.fragments.TestBottomSheetFragment;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TestAct extends BaseActivity {
    static final String TAG = TestAct.class.getName();
    Button nextButton;
    Button previousButton;
    Context context;
    PreferenceHelper prefs;
    /**
     * Rows of test_TestQueRel for this test, ordered by IndexNo then SectionName; each row carries
     * a TestQuestionsPtr plus PositiveMarks, NegativeMarks and optionally SectionName, and list
     * position i is question number i + 1.
     */
    List<ParseObject> questions = null;
    /**
     * Holds 0-based question indexes; because the element type is Integer, contains(int) autoboxes
     * correctly, but remove(int) would remove by position rather than by value.
     */
    public ArrayList<Integer> bookmarkedIndexes = new ArrayList();
    ImageView markReviewIcon;
    /**
     * 1-based cursor into questions; every array access subtracts 1, so question 1 lives at index
     * 0.
     */
    public int currentQuestionNo = 1;
    public ImageView bookmarkIcon;
    ImageView invalidQuesIcon;
    ProgressBar progressBar;
    TextView examTimeText;
    QuestionIndexAdapter adapter;
    RecyclerView questionList;
    TextView sectionText;
    Button startButton;
    View testInfoView;
    DeviceUtils utils;
    TextView titleText;
    ImageView backArrow;
    /**
     * One slot per question at index currentQuestionNo - 1. A slot is either null (no choice made)
     * or an object with TestQuestionsPtr, SubmittedAnswer and CorrectAnswer, plus ObtainedMarks
     * for non-descriptive questions.
     */
    public JSONArray answers = null;
    ParseObject testInfo = null;
    public long elapsedMillis = 0;
    EditText commentInput;
    ProgressDialogHelper loader;
    Dialog invalidQuesDialog;
    String sectionName;
    // Drawable shown for each question's state (answered, marked for review, ...)
    int[] questionStatus;
    TextView quesNoText;
    TextView quesStatusText;
    JSONArray sections = null;
    long examTimeMinutes = 0;
    String examMode = "";
    ParseObject testAnswered;
    int numQuestions = 0;
    /**
     * Per-question index read by getParaIndex at currentQuestionNo - 1; while it is null every
     * question reports index 0.
     */
    JSONArray paraIndexes;
    /**
     * Remaining time as text; "00:00:00" means time is over, and while it is still empty the
     * last-question Next press does nothing.
     */
    String pendingTime = "";

    /**
     * Reports the question currently on screen as invalid, together with the user's comment. It
     * links the customer from preferences, the question's TestQuestionsPtr and this test, then
     * saves the report in the background.
     */
    public void addInvalidQuestion(String comment) {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                ParseObject jsonObject = new ParseObject("test_ReporterQuestion");
                jsonObject.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                jsonObject.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefs.getString("CustomerId", "")));
                jsonObject.put("TestQuestionsPtr", ParseObject.createWithoutData("test_TestQuestions", ((ParseObject) this.questions.get(this.currentQuestionNo - 1)).getParseObject("TestQuestionsPtr").getObjectId()));
                jsonObject.put("Comment", comment);
                jsonObject.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", this.testInfo.getObjectId()));
                LogUtils.logInfo(TAG, "I/P addInvalidQues parseObject *==" + new Gson().toJson(jsonObject));
                this.loader.showProgress();
                // The save result goes to InvalidQuestionSaveCallback, which receives this
                // activity; the progress dialog shown just above stays up until something hides
                // it.
                jsonObject.saveInBackground(new InvalidQuestionSaveCallback(this));
                return;
            }
            Toast.makeText(this.context, this.context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Hides the progress dialog in case the exception was thrown after showProgress.
            this.loader.hideProgress();
            LogUtils.logError(TAG, "addInvalidQues e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats the submitted array as positional: slot i counts as selected only if it holds the
     * string of i + 1. For example, [null, "2"] returns true, while ["2"] returns false because
     * "2" is in the first slot. Only the first five slots are checked, and a non-string entry
     * throws a ClassCastException, which is swallowed and gives false.
     */
    private boolean isChoiceSelected(JSONArray answerArray) {
        try {
            if (answerArray != null && answerArray.length() > 0) {
                if (!answerArray.isNull(0) && ((String) answerArray.get(0)).equals("1")) {
                    return true;
                }
                if (answerArray.length() > 1 && !answerArray.isNull(1) && ((String) answerArray.get(1)).equals("2")) {
                    return true;
                }
                if (answerArray.length() > 2 && !answerArray.isNull(2) && ((String) answerArray.get(2)).equals("3")) {
                    return true;
                }
                if (answerArray.length() > 3 && !answerArray.isNull(3) && ((String) answerArray.get(3)).equals("4")) {
                    return true;
                }
                if (answerArray.length() > 4 && !answerArray.isNull(4) && ((String) answerArray.get(4)).equals("5")) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds the test_TestAnswered row from the whole answers array and saves it in the
     * background. The object is kept in testAnswered because submitTestResult needs its object id,
     * which Parse assigns only after a successful save.
     */
    public void submitTestAnswered() {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                this.testAnswered = new ParseObject("test_TestAnswered");
                this.testAnswered.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                this.testAnswered.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefs.getString("CustomerId", "")));
                this.testAnswered.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", this.testInfo.getObjectId()));
                this.testAnswered.put("TestTitle", this.testInfo.getString("TestTitle"));
                this.testAnswered.put("CourseTitle", this.testInfo.getString("CourseTitle"));
                this.testAnswered.put("SubmittedAnswers", this.answers);
                // The key spelling "SubmitttedDateTime" is what is stored; renaming it here would
                // write a different column.
                this.testAnswered.put("SubmitttedDateTime", new Date());
                this.testAnswered.put("IsActive", true);
                LogUtils.logInfo(TAG, "I/P submitTestAnswered ansPO *==" + new Gson().toJson(this.testAnswered));
                this.loader.showProgress();
                this.testAnswered.saveInBackground(new AnswerSubmitCallback(this));
                return;
            }
            Toast.makeText(this.context, this.context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "submitTestAnswered e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scores the test and saves a test_TestResult row that points at the already saved
     * testAnswered. If testAnswered has not been saved yet, getObjectId returns null and the
     * pointer is built from that null.
     */
    public void submitTestResult() {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                boolean immediateResult = this.testInfo.getBoolean("ImmediateTestResult");
                double obtainedMarks = 0;
                ParseObject parseObject = new ParseObject("test_TestResult");
                parseObject.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseObject.put("TestAnsweredPtr", ParseObject.createWithoutData("test_TestAnswered", this.testAnswered.getObjectId()));
                parseObject.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefs.getString("CustomerId", "")));
                parseObject.put("CourseTitle", this.testInfo.getString("CourseTitle"));
                parseObject.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", this.testInfo.getObjectId()));
                parseObject.put("MaskedPhone", this.prefs.getString("Mob_no", ""));
                // The status starts as the pending string and becomes the declared string only
                // when the test's ImmediateTestResult flag is true.
                String status = getString(R.string.pending);
                // Sums ObtainedMarks over the non-null answer slots, skipping Descriptive
                // questions, which carry no ObtainedMarks. Wrong answers add their negative value,
                // so the total can drop below zero. isNull also returns true for an index beyond
                // the array's end, so a short answers array is tolerated.
                for (int i = 0; i < this.questions.size(); i++) {
                    if (!this.answers.isNull(i)) {
                        JSONObject ansObj = this.answers.getJSONObject(i);
                        if (ansObj != null && !((ParseObject) this.questions.get(i)).getParseObject("TestQuestionsPtr").getString("Type").equals("Descriptive")) {
                            obtainedMarks += ansObj.getDouble("ObtainedMarks");
                        }
                    }
                }
                // Rounds the percentage to two decimals by formatting and parsing it again.
                // Locale.US forces a dot decimal separator so that parseDouble accepts the text.
                // For example, 41.5 of 50 marks gives 83.0, and 37 of 60 gives 61.666… which
                // becomes 61.67.
                double percent = Double.parseDouble(String.format(Locale.US, "%.2f", new Object[]{Double.valueOf((obtainedMarks / ((double) this.testInfo.getInt("TotalMarks"))) * 100.0d)}));
                if (immediateResult) {
                    status = getString(R.string.declared);
                }
                parseObject.put("ObtainedMarks", obtainedMarks);
                parseObject.put("Percentage", percent);
                parseObject.put("TotalMarks", this.testInfo.getInt("TotalMarks"));
                parseObject.put("TestTitle", this.testInfo.getString("TestTitle"));
                // Falls back to the stored email when the first name preference is empty.
                String custName = this.prefs.getString("First_name", "");
                if (custName.isEmpty()) {
                    custName = this.prefs.getString("Email_id", "");
                }
                parseObject.put("CustName", custName);
                parseObject.put("TestDate", new Date());
                parseObject.put("ResultDesc", "---");
                parseObject.put("YourGrade", getGrade(percent));
                parseObject.put("Status", status);
                LogUtils.logInfo(TAG, "submitTestResult resPO *==" + new Gson().toJson(parseObject));
                this.loader.showProgress();
                parseObject.saveInBackground(new TestResultSaveCallback(this));
                return;
            }
            Toast.makeText(this.context, this.context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "submitTestResult e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the current question's answer by emptying its SubmittedAnswer while keeping the rest
     * of the slot object. It then drops the answered half of the status: answered-and-marked
     * becomes marked only, and anything else becomes 0.
     */
    public void removeAnswer() {
        try {
            if (this.answers != null) {
                // getJSONObject throws when the slot is null, which happens if no answer was ever
                // stored; that case ends in the catch and shows the error toast.
                JSONObject jsonObject = this.answers.getJSONObject(this.currentQuestionNo - 1);
                jsonObject.put("SubmittedAnswer", new JSONArray());
                this.answers.put(this.currentQuestionNo - 1, jsonObject);
                // Scrolls the horizontal index strip to the current question so the updated status
                // icon is visible.
                this.questionList.smoothScrollToPosition(this.currentQuestionNo - 1);
                if (this.questionStatus[this.currentQuestionNo - 1] == R.drawable.ic_bookmark_review) {
                    this.questionStatus[this.currentQuestionNo - 1] = R.drawable.ic_bookmark_circle_bkg;
                } else {
                    this.questionStatus[this.currentQuestionNo - 1] = 0;
                }
                this.adapter.notifyItemChanged(this.currentQuestionNo - 1);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "removeAnswer e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a countdown covering the test's full duration, ticking once per second. For example,
     * examTimeMinutes of 30 gives 1,800,000 ms. The timer receives this activity, so its tick and
     * finish handling act on this screen.
     */
    public void startExamTimer() {
        try {
            new ExamCountDownTimer(this, TimeUnit.MINUTES.toMillis(examTimeMinutes), 1000).start();
        } catch (Exception e) {
            LogUtils.logError(TAG, "examPendingTime e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void updateAnsweredStatus() {
        try {
            // The header shows currentQuestionNo over the question count, for example "4 of 20
            // Answered" on the fourth question.
            quesStatusText.setText(currentQuestionNo + " of " + questions.size() + " Answered");
        } catch (Exception e) {
            LogUtils.logError(TAG, "setCurrentQuesStatus e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void updateQuestionNumber() {
        try {
            quesNoText.setText("Question " + currentQuestionNo);
        } catch (Exception e) {
            LogUtils.logError(TAG, "setCurrentQuesStatus e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the object ids of the current question and of this test to the bookmark bottom sheet.
     * questions and testInfo must already be loaded, or this throws.
     */
    private void showBookmarkFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("testObject", questions.get(currentQuestionNo - 1).getParseObject("TestQuestionsPtr").getObjectId());
        bundle.putString("testInfoObj", testInfo.getObjectId());
        TestBottomSheetFragment bottomSheetDialogFragment = new TestBottomSheetFragment();
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "TAG");
    }

    /**
     * Asks for confirmation before removing the given bookmark. Both buttons share one listener,
     * which receives the object and tells the buttons apart by the button code. The dialog cannot
     * be cancelled, so the user must choose Yes or No.
     */
    public void confirmRemoveBookmark(ParseObject parseObject) {
        try {
            BookmarkRemoveDialogListener dialogClickListener = new BookmarkRemoveDialogListener(this, parseObject);
            new AlertDialog.Builder(this.context).setMessage((CharSequence) getString(R.string.msg_want_delete)).setPositiveButton((CharSequence) getString(R.string.btn_Yes), dialogClickListener).setCancelable(false).setNegativeButton((CharSequence) getString(R.string.btn_No), dialogClickListener).show();
        } catch (Exception e) {
            this.loader.hideProgress();
            LogUtils.logError(TAG, "removeBookMarkedQuestion e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the question at 0-based index and makes it current; the caller passes the matching row
     * and index. It picks the fragment by the question's Type. Any other Type, or a missing one,
     * leaves fragment null and only logs and shows a toast, without moving the screen.
     */
    public void showQuestion(ParseObject parseObject, int index) {
        try {
            ParseObject typeObj = parseObject.getParseObject("TestQuestionsPtr");
            // Updated before the fragment is built so that the status text, progress bar and
            // Previous button below all reflect the new question.
            currentQuestionNo = index + 1;
            String type = typeObj.getString("Type");
            // bookmarkedIndexes stores 0-based indexes, hence the - 1.
            if (bookmarkedIndexes.contains(currentQuestionNo - 1)) {
                this.bookmarkIcon.setImageResource(R.drawable.ic_bookmarked_star);
            } else {
                this.bookmarkIcon.setImageResource(R.drawable.ic_bookmarked_star_outline);
            }
            Fragment fragment = null;
            Bundle bundle;
            switch (type) {
                case "MCQText":
                    fragment = new McqTextQuestionFragment();
                    bundle = new Bundle();
                    bundle.putParcelable("quesObj", typeObj);
                    bundle.putString("callFrom", "TestAct");
                    bundle.putString("examMode", examMode);
                    fragment.setArguments(bundle);
                    break;
                case "MCQImg":
                    fragment = new McqImageQuestionFragment();
                    bundle = new Bundle();
                    bundle.putParcelable("quesObj", typeObj);
                    bundle.putString("callFrom", "TestAct");
                    bundle.putString("examMode", examMode);
                    fragment.setArguments(bundle);
                    break;
                // Descriptive questions get no examMode argument, unlike the two choice fragments.
                case "Descriptive":
                    fragment = new QuestionDescriptiveFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("quesObj", typeObj);
                    bundle2.putString("callFrom", "TestAct");
                    fragment.setArguments(bundle2);
                    break;
            }
            // replace swaps out the previous question's fragment, so only one question fragment is
            // ever in the container.
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragQuesContainer, fragment);
                transaction.commit();
                sectionName = "Section";
                // Uses the row's SectionName only if the field is present and fetched; a null or
                // empty value falls back to "Section".
                if (parseObject.has("SectionName") && parseObject.isDataAvailable("SectionName")) {
                    sectionName = parseObject.getString("SectionName");
                }
                if (sectionName == null || sectionName.isEmpty()) {
                    sectionName = "Section";
                }
                sectionText.setText(sectionName);
                updateAnsweredStatus();
                updateQuestionNumber();
                // The progress bar is set to the 1-based question number; its maximum is set
                // outside this method.
                progressBar.setProgress(currentQuestionNo);
                if (currentQuestionNo == 1) {
                    previousButton.setVisibility(View.GONE);
                    return;
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
            LogUtils.logError(TAG, "frag*==null");
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "setFragment e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called with the positional choice array for the current question; it stores the answer,
     * scores it and updates the status icon. For a choice question with nothing selected, the slot
     * is set to null instead, and the answered state is removed from the status just as
     * removeAnswer does.
     */
    public void saveAnswer(JSONArray jsonArray) {
        try {
            ParseObject parseObj = questions.get(currentQuestionNo - 1).getParseObject("TestQuestionsPtr");
            String type = parseObj.getString("Type");
            if (!isChoiceSelected(jsonArray) && !type.equals("Descriptive")) {
                if (answers == null) {
                    return;
                }
                answers.put(currentQuestionNo - 1, (Object) null);
                questionList.smoothScrollToPosition(currentQuestionNo - 1);
                if (questionStatus[currentQuestionNo - 1] == R.drawable.ic_bookmark_review) {
                    questionStatus[currentQuestionNo - 1] = R.drawable.ic_bookmark_circle_bkg;
                } else {
                    questionStatus[currentQuestionNo - 1] = 0;
                }
                adapter.notifyItemChanged(currentQuestionNo - 1);
                return;
            }
            // Builds the answer object; CorrectAnswer is copied in for every type, but
            // ObtainedMarks is only added for non-descriptive questions.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TestQuestionsPtr", parseObj);
            jsonObject.put("SubmittedAnswer", jsonArray);
            jsonObject.put("CorrectAnswer", parseObj.getJSONArray("CorrectAnswer"));
            if (!type.equals("Descriptive")) {
                JSONArray correctAnsJsonArray = parseObj.getJSONArray("CorrectAnswer");
                boolean correct = false;
                if (correctAnsJsonArray != null && correctAnsJsonArray.length() > 0) {
                    LogUtils.logInfo(TAG, "correctAnswer *==" + correctAnsJsonArray);
                    LogUtils.logInfo(TAG, "ans *==" + jsonArray);
                    JSONArray tempArray = new JSONArray();
                    // Compacts the positional array by dropping null slots, so [null, "2", null,
                    // "4"] becomes ["2","4"]. Because positions map to "1".."5", the compacted
                    // list is already in ascending order.
                    for (int x = 0; x < jsonArray.length(); x++) {
                        if (!jsonArray.isNull(x)) {
                            tempArray.put((String) jsonArray.get(x));
                        }
                    }
                    LogUtils.logInfo(TAG, "tempArray *==" + tempArray);
                    // Compares only when the counts match, so selecting too many or too few
                    // options is always scored as wrong.
                    if (correctAnsJsonArray.length() == tempArray.length()) {
                        String answeredString;
                        List<String> correctAnswers = new ArrayList();
                        for (int y = 0; y < correctAnsJsonArray.length(); y++) {
                            correctAnswers.add(correctAnsJsonArray.getString(y));
                        }
                        String[] answeredCorrect = new String[correctAnswers.size()];
                        answeredCorrect = correctAnswers.toArray(answeredCorrect);
                        // Sorts the correct answers and serialises them with Gson so their text
                        // matches JSONArray.toString. For example, correct ["4","2"] sorts to
                        // ["2","4"], and both sides read ["2","4"], giving full marks. Sorting is
                        // lexicographic, which equals numeric order only for the single-digit
                        // values used here.
                        Arrays.sort(answeredCorrect);
                        String sortedCorrectAnswers = new Gson().toJson(answeredCorrect);
                        answeredString = tempArray.toString();
                        LogUtils.logInfo(TAG, "sortedCorrectAnswers *==" + sortedCorrectAnswers);
                        LogUtils.logInfo(TAG, "answeredString *==" + answeredString);
                        if (sortedCorrectAnswers.equals(answeredString)) {
                            LogUtils.logInfo(TAG, "correct ans *==");
                            correct = true;
                        }
                    }
                }
                // A correct answer stores the row's PositiveMarks. Any other answer, including a
                // partly correct one, stores minus NegativeMarks; for example, NegativeMarks 0.25
                // stores -0.25.
                if (correct) {
                    jsonObject.put("ObtainedMarks", questions.get(currentQuestionNo - 1).getDouble("PositiveMarks"));
                } else {
                    jsonObject.put("ObtainedMarks", -questions.get(currentQuestionNo - 1).getDouble("NegativeMarks"));
                }
            }
            answers.put(currentQuestionNo - 1, jsonObject);
            LogUtils.logInfo(TAG, "addAnswer jsonObject *==" + jsonObject);
            questionList.smoothScrollToPosition(currentQuestionNo - 1);
            // Adds the answered state: 0 becomes answered, and marked only becomes answered and
            // marked. States that are already answered are left unchanged.
            if (questionStatus[currentQuestionNo - 1] == 0) {
                questionStatus[currentQuestionNo - 1] = R.drawable.ic_checkbox_green_bkg;
            } else if (questionStatus[currentQuestionNo - 1] == R.drawable.ic_bookmark_circle_bkg) {
                questionStatus[currentQuestionNo - 1] = R.drawable.ic_bookmark_review;
            }
            adapter.notifyItemChanged(currentQuestionNo - 1);
        } catch (Exception e) {
            LogUtils.logError(TAG, "addAnswer e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scrolls the index strip to the current question and opens the bookmark sheet; the actual
     * bookmarking is done by the sheet.
     */
    public void bookmarkQuestion() {
        try {
            questionList.smoothScrollToPosition(currentQuestionNo - 1);
            showBookmarkFragment();
        } catch (Exception e) {
            LogUtils.logError(TAG, "bookMarkQuestion e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves to the next question, or on the last question opens the submit summary. The time check
     * applies only at the end: with time at "00:00:00" it just reports that time is over. The
     * current 1-based number doubles as the next question's 0-based index; for example, on
     * question 3 it loads questions.get(3) at index 3, which becomes question 4.
     */
    public void nextQuestion() {
        try {
            if (currentQuestionNo == questions.size()) {
                if (pendingTime == null || pendingTime.isEmpty()) return;
                if (pendingTime.equals("00:00:00")) {
                    Toast.makeText(this.context, this.context.getString(R.string.msg_test_time_completed), Toast.LENGTH_SHORT).show();
                } else {
                    showSubmitConfirm();
                }
            } else {
                showQuestion(questions.get(currentQuestionNo), currentQuestionNo);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "nextQuestion e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes back one question. currentQuestionNo - 2 is the 0-based index of the previous question;
     * for example, on question 4 it shows index 2, which is question 3.
     */
    public void previousQuestion() {
        try {
            if (currentQuestionNo > 1) {
                showQuestion(questions.get(currentQuestionNo - 2), currentQuestionNo - 2);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "previousQuestion e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles only the review mark and keeps the answered state. Answered becomes
     * answered-and-marked and back; 0 becomes marked-only and back. Any other value is left as it
     * is.
     */
    public void toggleMarkForReview() {
        try {
            questionList.smoothScrollToPosition(currentQuestionNo - 1);
            if (questionStatus[currentQuestionNo - 1] == R.drawable.ic_checkbox_green_bkg) {
                questionStatus[currentQuestionNo - 1] = R.drawable.ic_bookmark_review;
            } else if (questionStatus[currentQuestionNo - 1] == 0) {
                questionStatus[currentQuestionNo - 1] = R.drawable.ic_bookmark_circle_bkg;
            } else if (questionStatus[currentQuestionNo - 1] == R.drawable.ic_bookmark_circle_bkg) {
                questionStatus[currentQuestionNo - 1] = 0;
            } else if (questionStatus[currentQuestionNo - 1] == R.drawable.ic_bookmark_review) {
                questionStatus[currentQuestionNo - 1] = R.drawable.ic_checkbox_green_bkg;
            }
            adapter.notifyItemChanged(currentQuestionNo - 1);
        } catch (Exception e) {
            LogUtils.logError(TAG, "bookMarkQuestion e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a percentage to a letter. Ranges are half-open downward: [90,100] is A, [85,90) B,
     * [83,85) C, [79,83) D, [31,79) E, and below 31, including negative scores, F. A percentage
     * above 100, or NaN, matches no branch and returns "0".
     */
    private String getGrade(double percent) {
        String grade = "0";
        if (percent >= 90 && percent <= 100) {
            grade = "A";
        } else if (percent >= 85 && percent < 90) {
            grade = "B";
        } else if (percent >= 83 && percent < 85) {
            grade = "C";
        } else if (percent >= 79 && percent < 83) {
            grade = "D";
        } else if (percent >= 31 && percent < 79) {
            grade = "E";
        } else if (percent < 31) {
            grade = "F";
        }
        return grade;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // When the screen launched with request code 103 returns RESULT_OK, this activity also
            // reports RESULT_OK and closes, passing the success on to its own caller.
            if (requestCode == 103 && resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds views, sets up helpers, reads the test and mode from the intent extras, and then loads
     * questions for the chosen mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_test);
            // Runs before context is assigned, so the error toast in bindViews' catch would see a
            // null context.
            bindViews();
            this.context = this;
            this.utils = new DeviceUtils(this);
            this.prefs = new PreferenceHelper(this.context);
            this.loader = new ProgressDialogHelper();
            this.loader.initProgress(this);
            testInfoView.setBackgroundResource(R.drawable.ic_info_white);
            questionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.clrGreenLight)));
            titleText.setText(R.string.lbl_multiple_choice);
            backArrow.setOnClickListener(new TestBackClickListener(this));
            Bundle bundle = getIntent().getExtras();
            testInfo = bundle.getParcelable("testInfoObj");
            examMode = bundle.getString("ExamMode");
            // Reads NoOfQuestions before the null check just below, so a missing testInfoObj extra
            // throws here and ends in this method's catch.
            numQuestions = testInfo.getInt("NoOfQuestions");
            if (testInfo != null) {
                if (testInfo.has("Sections") && testInfo.isDataAvailable("Sections")) {
                    sections = testInfo.getJSONArray("Sections");
                }
                if (testInfo.has("Time") && testInfo.isDataAvailable("Time")) {
                    examTimeMinutes = testInfo.getLong("Time");
                }
                // A missing or sub-minute Time aborts the setup: no questions are loaded and the
                // screen stays empty.
                if (examTimeMinutes < 1) {
                    Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The mode is matched against string resources. A mode matching neither the
                // evaluation nor the practice string loads nothing.
                if (examMode.equals(this.context.getString(R.string.str_eval_mode))) {
                    loadEvalQuestions();
                } else if (examMode.equals(this.context.getString(R.string.str_pract_mode))) {
                    loadPracticeQuestions();
                }
            } else {
                Toast.makeText(this, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the entry for the current question, or 0 when paraIndexes is unset. A read error
     * also yields 0, after showing the error toast.
     */
    public int getParaIndex() {
        int paraIndex = 0;
        try {
            if (paraIndexes != null) {
                paraIndex = paraIndexes.getInt(currentQuestionNo - 1);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getcomnParaIndx e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return paraIndex;
    }

    /**
     * Returns the current question's stored answer object, or null. A null slot makes
     * getJSONObject throw; that is only logged, with no toast, because an unanswered question is a
     * normal case.
     */
    public JSONObject getCurrentAnswer() {
        JSONObject jsonObject = null;
        try {
            if (answers != null) {
                jsonObject = answers.getJSONObject(currentQuestionNo - 1);
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getCurrentAnswered e *==" + e);
        }
        return jsonObject;
    }

    /**
     * Looks up every view used by this screen; it must run after setContentView, or findViewById
     * returns null.
     */
    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            testInfoView = findViewById(R.id.vTestInfo);
            titleText = findViewById(R.id.tvTitle);
            startButton = findViewById(R.id.btnStartTest);
            questionList = findViewById(R.id.rvQuestions);
            sectionText = findViewById(R.id.tvSection);
            quesStatusText = findViewById(R.id.tvCurrentQuesStatus);
            quesNoText = findViewById(R.id.tvQuesNo);
            examTimeText = findViewById(R.id.tvExamTimePending);
            progressBar = findViewById(R.id.prgBar);
            invalidQuesIcon = findViewById(R.id.ivInvalidQues);
            bookmarkIcon = findViewById(R.id.ivBookMark);
            markReviewIcon = findViewById(R.id.ivMarkForReview);
            previousButton = findViewById(R.id.btnPrevious);
            nextButton = findViewById(R.id.btnNext);
        } catch (Exception e) {
            LogUtils.logError(TAG, "viewBind e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not call super, so the system back key never leaves the test; it only tells the user to
     * submit first.
     */
    @Override
    public void onBackPressed() {
        try {
            Toast.makeText(this, getString(R.string.msg_plz_submit_test_first), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onBackPressed e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches all question rows for this test in evaluation mode. include pulls in
     * TestQuestionsPtr and its CommonDataPtr in the same request. The limit is raised to 500 from
     * Parse's default of 100, so at most 500 rows arrive. Results go to TestQuestionsCallback.
     */
    private void loadEvalQuestions() {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                ParseQuery getAllQuestions = ParseQuery.getQuery("test_TestQueRel");
                getAllQuestions.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                getAllQuestions.orderByAscending("IndexNo");
                getAllQuestions.addAscendingOrder("SectionName");
                getAllQuestions.include("TestQuestionsPtr.CommonDataPtr");
                getAllQuestions.setLimit(500);
                LogUtils.logInfo(TAG, "I/P getAllQuestions TestInfoPtr=*==" + testInfo.getObjectId());
                loader.showProgress();
                getAllQuestions.findInBackground(new TestQuestionsCallback(this));
                return;
            }
            Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllQuestions e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the report-invalid-question popup, dismissing any copy still showing so that only one
     * is open. The comment box is kept in commentInput and cleared. The submit listener receives
     * only this activity, so it reaches the entered text through this activity's fields.
     */
    final void showInvalidQuesDialog() {
        try {
            if (invalidQuesDialog != null && invalidQuesDialog.isShowing()) {
                invalidQuesDialog.dismiss();
            }
            invalidQuesDialog = new Dialog(this.context);
            invalidQuesDialog.setContentView(R.layout.popup_invalid_question);
            invalidQuesDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            invalidQuesDialog.show();
            commentInput = invalidQuesDialog.findViewById(R.id.edtComment);
            commentInput.setText("");
            ((Button) invalidQuesDialog.findViewById(R.id.btnSubmit)).setOnClickListener(new CommentSubmitClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " invalidQuesDialog catch e *== " + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancellable "time completed" dialog whose OK button receives the answered and
     * review counts. Review counts both marked states, and answered counts only
     * answered-and-unmarked. For example, statuses [answered, answered+marked, 0, marked] give
     * answered 1 and review 2.
     */
    final void showTimeCompleted() {
        try {
            String msg = getString(R.string.msg_test_time_completed);
            loader.showProgress();
            int answeredCount = 0;
            int reviewCount = 0;
            if (questionStatus.length > 0) {
                for (int i = 0; i < questionStatus.length; i++) {
                    if (questionStatus[i] == R.drawable.ic_bookmark_circle_bkg ||
                            questionStatus[i] == R.drawable.ic_bookmark_review) {
                        ++reviewCount;
                    } else if (questionStatus[i] == R.drawable.ic_checkbox_green_bkg) {
                        ++answeredCount;
                    }
                }
            }
            loader.hideProgress();
            DialogInterface.OnClickListener dialogClickListener =
                    new TestExitDialogClickListener(this, answeredCount, reviewCount);
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(this.context);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.lbl_ok), dialogClickListener);
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            loader.hideProgress();
            LogUtils.logError(TAG, " btnConfirmAndSubmit catch e *== " + e);
            Toast.makeText(this.context,
                    this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the end-of-test summary with remaining time, answered, total and review counts,
     * counted as in showTimeCompleted. If both counts are 0, only a toast asking the user to
     * answer is shown. Closing and confirming are handled by listeners that receive the dialog, so
     * they can dismiss it.
     */
    private void showSubmitConfirm() {
        try {
            loader.showProgress();
            int answeredCount = 0;
            int reviewCount = 0;
            if (questionStatus.length > 0) {
                for (int i = 0; i < questionStatus.length; i++) {
                    if (questionStatus[i] == R.drawable.ic_bookmark_circle_bkg || questionStatus[i] == R.drawable.ic_bookmark_review) {
                        ++reviewCount;
                    } else if (questionStatus[i] == R.drawable.ic_checkbox_green_bkg) {
                        ++answeredCount;
                    }
                }
            }
            loader.hideProgress();
            if (answeredCount == 0 && reviewCount == 0) {
                Toast.makeText(this.context, this.context.getString(R.string.msg_plz_answer), Toast.LENGTH_SHORT).show();
                return;
            }
            Dialog dialog = new Dialog(this.context);
            dialog.setContentView(R.layout.popup_submit_test);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touching outside the dialog does not close it, so the close icon or the confirm
            // button must be used.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            ImageView ivClose = dialog.findViewById(R.id.ivClose);
            TextView tvRemainTime = dialog.findViewById(R.id.tvRemainTime);
            TextView tvAnswered = dialog.findViewById(R.id.tvAnswered);
            TextView tvTotalQuestions = dialog.findViewById(R.id.tvTotalQuestions);
            TextView tvMarkedForReview = dialog.findViewById(R.id.tvMarkedForReview);
            Button btnConfirmAndSubmit = dialog.findViewById(R.id.btnConfirmAndSubmit);
            tvRemainTime.setText(pendingTime);
            tvAnswered.setText(String.valueOf(answeredCount));
            tvTotalQuestions.setText(String.valueOf(questions.size()));
            tvMarkedForReview.setText(String.valueOf(reviewCount));
            ivClose.setOnClickListener(new TestCloseClickListener(this, dialog));
            btnConfirmAndSubmit.setOnClickListener(new TestConfirmClickListener(this, dialog));
        } catch (Exception e) {
            this.loader.hideProgress();
            LogUtils.logError(TAG, " btnConfirmAndSubmit catch e *== " + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the info icon's click listener to open the answer-sheet handling; it must run after
     * bindViews, since testInfoView comes from there.
     */
    final void bindTestInfoClick() {
        try {
            testInfoView.setOnClickListener(new AnswersheetClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, "testInfoClick e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same query as loadEvalQuestions, with the same ordering, include and 500-row limit, but the
     * results go to TestQuestionsFindCallback for practice mode.
     */
    private void loadPracticeQuestions() {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                ParseQuery getAllQuestions = ParseQuery.getQuery("test_TestQueRel");
                getAllQuestions.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                getAllQuestions.orderByAscending("IndexNo");
                getAllQuestions.addAscendingOrder("SectionName");
                getAllQuestions.include("TestQuestionsPtr.CommonDataPtr");
                getAllQuestions.setLimit(500);
                LogUtils.logInfo(TAG, "I/P getAllPracticeModeQuestions TestInfoPtr=*==" + testInfo.getObjectId());
                loader.showProgress();
                getAllQuestions.findInBackground(new TestQuestionsFindCallback(this));
                return;
            }
            Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllPracticeModeQuestions e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
