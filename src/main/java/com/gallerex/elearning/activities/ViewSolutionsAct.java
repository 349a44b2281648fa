/*
 * Shows a finished test's questions alongside the answers the user submitted, for review. onCreate
 * takes a "customerResult" ParseObject from the intent and, if one is present, fetches its
 * test_TestAnswered record through TestAnsweredCallback. loadAllQuestions queries the test's
 * question links, and showQuestion swaps in a fragment that matches each question's Type. The
 * answer getters read submittedAnswers and paraIndexes by zero-based position, with
 * currentQuestionNo as the one-based cursor that showQuestion sets.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.McqImageQuestionFragment;
import com.gallerex.elearning.fragments.McqTextQuestionFragment;
import com.gallerex.elearning.fragments.QuestionDescriptiveFragment;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ViewSolutionsAct extends BaseActivity {
    static final String TAG = ViewSolutionsAct.class.getName();

    /**
     * Result record from the intent; its TestInfoPtr and TestAnsweredPtr pointers feed both
     * queries, and onCreate starts no query when it is null.
     */
    ParseObject customerResult = null;
    ParseObject testQuestion = null;
    List<ParseObject> questions = null;
    /**
     * One-based number of the question on screen; getParaIndex and getCurrentAnswer subtract 1 to
     * index their arrays.
     */
    public int currentQuestionNo = 1;
    /**
     * One JSON object per question, found by zero-based position; while it is null the answer
     * getters report nothing submitted.
     */
    public JSONArray submittedAnswers = null;
    /**
     * Per-question ints read by getParaIndex; while it is null every question gets 0.
     */
    JSONArray paraIndexes;

    Context context;
    PreferenceHelper prefs;
    ProgressDialogHelper progressHelper;
    DeviceUtils deviceUtils;

    TextView titleView;
    ImageView backArrow;
    RecyclerView questionsRecycler;

    /**
     * Queries test_TestQueRel rows that point at this result's test_TestInfo and hands them to
     * ViewSolutionsQuestionsCallback. With no network it only shows a toast. A null customerResult
     * or a missing TestInfoPtr throws into the catch.
     */
    final void loadAllQuestions() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> findTQ = ParseQuery.getQuery("test_TestQueRel");
                // A pointer built from the object id alone is enough for whereEqualTo to match
                // rows that point at that test.
                ParseObject testInfo = ParseObject.createWithoutData("test_TestInfo", customerResult.getParseObject("TestInfoPtr").getObjectId());
                findTQ.whereEqualTo("TestInfoPtr", testInfo);
                // The dotted include fetches TestQuestionsPtr and its CommonDataPtr in the same
                // request.
                findTQ.include("TestQuestionsPtr.CommonDataPtr");
                findTQ.orderByAscending("IndexNo");
                // SectionName only orders rows that share the same IndexNo.
                findTQ.addAscendingOrder("SectionName");
                // Caps the result at 500 rows; any links beyond that are not returned by this
                // single query.
                findTQ.setLimit(500);
                progressHelper.showProgress();
                findTQ.findInBackground(new ViewSolutionsQuestionsCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllQuestions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the one test_TestAnswered object whose id is stored in customerResult's
     * TestAnsweredPtr and passes it to TestAnsweredCallback. The AppId condition means the record
     * is found only if it points at that fixed elearning_BuildConfig object.
     */
    private void loadTestAnswered() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> testAnsweredQuery = ParseQuery.getQuery("test_TestAnswered");
                testAnsweredQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                progressHelper.showProgress();
                String testAnsweredPtr = customerResult.getParseObject("TestAnsweredPtr").getObjectId();
                LogUtils.logInfo(TAG, "I/P getTestAnswered testAnsweredPtr *==" + testAnsweredPtr);
                testAnsweredQuery.getInBackground(testAnsweredPtr, new TestAnsweredCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getTestAnswered e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one question row in fragQuesContainer. The row's TestQuestionsPtr object goes to a
     * fragment chosen by its Type string, with "callFrom" set to "ViewSolutionsAct". An unknown
     * Type leaves fragment null and shows a toast. A null Type makes the switch throw, and the
     * catch shows the toast instead.
     */
    public void showQuestion(ParseObject question, int selectedPos) {
        try {
            ParseObject currentQues = question.getParseObject("TestQuestionsPtr");
            // Set before the fragment is chosen, so the cursor moves even when no fragment is
            // shown; for example, position 0 gives question 1.
            currentQuestionNo = selectedPos + 1;
            Fragment fragment = null;
            switch (currentQues.getString("Type")) {
                case "MCQText": {
                    fragment = new McqTextQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("quesObj", currentQues);
                    bundle.putString("callFrom", "ViewSolutionsAct");
                    fragment.setArguments(bundle);
                    break;
                }
                case "MCQImg": {
                    fragment = new McqImageQuestionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("quesObj", currentQues);
                    bundle.putString("callFrom", "ViewSolutionsAct");
                    fragment.setArguments(bundle);
                    break;
                }
                case "Descriptive": {
                    fragment = new QuestionDescriptiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("quesObj", currentQues);
                    bundle.putString("callFrom", "ViewSolutionsAct");
                    fragment.setArguments(bundle);
                    break;
                }
            }
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.fragQuesContainer, fragment);
                // commit schedules the change rather than running it at once. After the activity
                // has saved its state it throws IllegalStateException, which the catch reports.
                fragmentTransaction.commit();
            } else {
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "setFragment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * val starts as false. So no record, failed "SubmittedAnswer" checks or any exception all
     * report false. It ends true only when the loop finds an element that equals answer.
     */
    public boolean isAnswerSelected(int indexNo, String answer) {
        boolean val = false;

        try {
            if (submittedAnswers != null) {
                // getJSONObject throws for an out-of-range index or a non-object entry, and the
                // catch then leaves val false.
                JSONObject ans = submittedAnswers.getJSONObject(indexNo);

                if (ans != null) {
                    if (ans.has("SubmittedAnswer") && !ans.isNull("SubmittedAnswer")) {
                        JSONArray subAnswered = ans.getJSONArray("SubmittedAnswer");
                        if (subAnswered.length() > 0) {
                            for (int i = 0; i < subAnswered.length(); i++) {
                                // For SubmittedAnswer ["B","D"] and answer "D", i=0 leaves val
                                // false and i=1 sets it true and stops.
                                if (subAnswered.getString(i).equals(answer)) {
                                    val = true;
                                    break;
                                }
                                val = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getCurrentAnswered e *==" + e);
        }
        return val;
    }

    /**
     * Returns null when there is no record or the "SubmittedAnswer" checks fail. Otherwise it
     * returns a new JSONArray holding, as Strings, the entries for which isNull(i) is false.
     */
    public JSONArray getSubmittedAnswers(int indexNo) {
        JSONArray currentLocalList = null;

        try {
            if (submittedAnswers != null) {
                JSONObject answers = submittedAnswers.getJSONObject(indexNo);

                if (answers != null) {
                    if (answers.has("SubmittedAnswer") && !answers.isNull("SubmittedAnswer")) {
                        JSONArray currentSubmitted = answers.getJSONArray("SubmittedAnswer");
                        // Created before the loop, so a present but empty SubmittedAnswer gives an
                        // empty array, not null.
                        currentLocalList = new JSONArray();

                        if (currentSubmitted != null) {
                            if (currentSubmitted.length() > 0) {
                                for (int i = 0; i < currentSubmitted.length(); i++) {
                                    // A non-string entry makes the cast throw, and the catch then
                                    // returns the strings copied so far: ["A", 5] gives ["A"].
                                    if (!currentSubmitted.isNull(i))
                                        currentLocalList.put((String) currentSubmitted.get(i));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getCurrentAnswered e *==" + e);
        }
        return currentLocalList;
    }

    /**
     * Returns the int at currentQuestionNo - 1 in paraIndexes, or 0 when paraIndexes is null. A
     * bad index or a non-numeric entry also gives 0, but with an error toast, whereas the answer
     * getters only log.
     */
    public int getParaIndex() {
        int value = 0;
        try {
            if (paraIndexes != null) {
                value = paraIndexes.getInt((currentQuestionNo - 1));
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getcomnParaIndx e *==" + e);
            Toast.makeText(ViewSolutionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return value;
    }

    /**
     * Returns the submittedAnswers entry for the question on screen, for example index 2 when
     * currentQuestionNo is 3. It returns null when the array is null or the lookup throws.
     */
    public JSONObject getCurrentAnswer() {
        try {
            if (submittedAnswers != null) {
                return submittedAnswers.getJSONObject((currentQuestionNo - 1));
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getCurrentAnswered e *==" + e);
            return null;
        }
    }

    public int getCurrentQuestionNo() {
        try {
            return currentQuestionNo;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Looks up views in act_view_solutions, so it must run after setContentView.
     */
    public void bindViews() {
        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            questionsRecycler = (RecyclerView) findViewById(R.id.rvQuestions);
        } catch (Exception e) {
            LogUtils.logError(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_view_solutions);
            bindViews();

            context = this;
            deviceUtils = new DeviceUtils(this);
            prefs = new PreferenceHelper(context);
            progressHelper = new ProgressDialogHelper();
            // initProgress has to run before loadTestAnswered, which calls showProgress on this
            // helper.
            progressHelper.initProgress(this);

            customerResult = (ParseObject) getIntent().getExtras().getParcelable("customerResult");
            if (customerResult != null) {
                titleView.setText(R.string.lbl_view_solutions);
                backArrow.setOnClickListener(new ViewSolutionsCloseListener(this));
                questionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                loadTestAnswered();
            } else {
                Toast.makeText(ViewSolutionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(ViewSolutionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
