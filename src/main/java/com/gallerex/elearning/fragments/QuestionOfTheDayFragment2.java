/*
 * Displays one multiple-choice question that arrives as a Parse object in the fragment arguments.
 * The question can carry up to five HTML options, an optional shared paragraph and a solution
 * reference, and the question and reference render in web views. onCreateView requires a non-empty
 * CorrectAnswer array, fills the options through bindOptions, then branches on callFrom. For
 * "TestAct" it attaches option click listeners and restores the saved selection from the host's
 * current answer; for "ViewSolutionsAct" it marks correct options green and wrong picks red and
 * shows a correct, incorrect or not-answered status. Saved answers are arrays whose slot i holds
 * option label i+1 or null, and every exception ends in a log entry plus a generic toast while the
 * fragment is attached.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.BookmarkQuestionDetailActivity;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are package-private so that the option click listener classes, which are constructed
 * with this fragment, can reach them.
 */
public class QuestionOfTheDayFragment2 extends Fragment implements Marker {
    /**
     * Log tag passed to every LogUtils call in this class.
     */
    static final String TAG = "com.gallerex.elearning.fragments.n";
    /**
     * Only one of the two host references is set, chosen by callFrom in onCreateView; the other
     * stays null, so any code reading the current answer must branch on callFrom the same way.
     */
    BookmarkQuestionDetailActivity testActivity;
    ViewSolutionsAct solutionsActivity;
    WebView questionWeb,referenceWeb;
    /**
     * Starts as an empty string so the equals checks work before arguments are read. If the
     * arguments lack the key, Bundle.getString returns null and the later equals calls throw into
     * the catch of onCreateView.
     */
    String callFrom = "";
    /**
     * Compared against the str_pract_mode and str_eval_mode string resources; any other value
     * leaves saved selections unpainted.
     */
    String examMode = "";
    TextView questionNumber, optionText4, answerStatus,optionText5;
    TextView optionText1, optionText2, optionText3,optionLabel1, optionLabel2, optionLabel3, optionLabel4, optionLabel5, questIndex;
    LinearLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4, optionLayout5;
    ImageView optionIcon1, optionIcon2, optionIcon3, optionIcon4, optionIcon5, referenceIcon;
    JSONArray selectedAnswers;
    Context context;
    ParseObject question;
    ReadMoreTextView paragraph;
    LinearLayout referenceLayout, referenceSubLayout, commonDataLayout;
    /**
     * Set to true by applySubmittedAnswers once the green and red marking has been applied.
     */
    boolean answersShown = false;
    /**
     * Filled from the question's CorrectAnswer; onCreateView returns no view when it is missing or
     * empty, and each marking method still re-checks it.
     */
    private JSONArray correctAnswers=null;

    /**
     * Number of option rows revealed by bindOptions, stored by onCreateView.
     */
    int optionCount=0;

    /**
     * Returns a compacted copy of the host's SubmittedAnswer with null slots dropped:
     * [null,"2",null,"4"] gives ["2","4"], so positions no longer match labels. Returns null when
     * callFrom names neither host, the host has no current answer, or the key is absent or JSON
     * null. An empty or all-null array gives an empty result.
     */
    private JSONArray loadSubmittedAnswers() {
        JSONArray userAnswers=null;
        try
        {
            JSONArray savedAnswer=null;
            JSONObject jsonMap=null;
            if (callFrom.equals("TestAct")) {
                jsonMap = testActivity.getCurrentAnswer();
            }
            else if (callFrom.equals("ViewSolutionsAct")) {
                jsonMap = solutionsActivity.getCurrentAnswer();
            }
            // jsonMap stays null when callFrom matches neither host, so this check covers that
            // case too.
            if (jsonMap != null && jsonMap.has("SubmittedAnswer")) {
                if (!jsonMap.isNull("SubmittedAnswer")) {
                    savedAnswer = jsonMap.getJSONArray("SubmittedAnswer");
                    userAnswers = new JSONArray();
                    if (savedAnswer != null && savedAnswer.length() > 0) {
                        for (int i = 0; i < savedAnswer.length(); i++) {
                            if (!savedAnswer.isNull(i)) {
                                // A non-string entry makes this cast throw, and the empty catch
                                // then returns the entries collected so far.
                                final String ans = (String) savedAnswer.get(i);
                                userAnswers.put(ans);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){}
        return userAnswers;
    }

    /**
     * Paints the row whose 1-based label is given with the green check icon and green background.
     * Nothing happens while correctAnswers is null or empty, or when the label is outside "1" to
     * "5".
     */
    private void markCorrectOption(String option) {
        try
        {
            if(correctAnswers!=null&& correctAnswers.length()>0)
            {
                ImageView ivOption;
                LinearLayout llOption;
                // Maps the label to its icon and row pair; the default case returns so no view is
                // touched.
                switch (option) {
                    case "1":
                        ivOption = optionIcon1;
                        llOption = optionLayout1;
                        break;
                    case "2":
                        ivOption = optionIcon2;
                        llOption = optionLayout2;
                        break;
                    case "3":
                        ivOption = optionIcon3;
                        llOption = optionLayout3;
                        break;
                    case "4":
                        ivOption = optionIcon4;
                        llOption = optionLayout4;
                        break;
                    case "5":
                        ivOption = optionIcon5;
                        llOption = optionLayout5;
                        break;
                    default:
                        return;
                }
                ivOption.setBackgroundResource(R.drawable.ic_checkbox_green);
                llOption.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
            }
        }
        catch(Exception e)
        {
            if(isAdded())
            {
                LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reveal step for practice mode. It first paints every correct option green, then paints red
     * each submitted option not among the correct ones, and finally shows the reference. Example:
     * correct ["2"] with submitted ["3"] paints row 2 green and row 3 red; submitted ["2"] paints
     * only row 2 green.
     */
    public void applySubmittedAnswers() {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                JSONArray userAnswers = loadSubmittedAnswers();
                // Nothing is marked unless both lists exist, pass the length() > 0 check and agree on
                // length(). In any other case the view is left as it is and answersShown stays false.
                if (userAnswers != null && userAnswers.length() > 0 && correctAnswers.length()==userAnswers.length()) {
                    // Correct rows are painted first, and markWrongOption skips any label found in
                    // correctAnswers, so the two passes never paint the same row.
                    for (int i = 0; i < correctAnswers.length(); i++) {
                        final String ans = correctAnswers.getString(i);
                        markCorrectOption(ans);
                    }
                    for (int i = 0; i < userAnswers.length(); i++) {
                        String ans = (String) userAnswers.get(i);
                        markWrongOption(ans);
                    }
                    // Set only after both passes finish without an exception.
                    answersShown = true;
                    displayReference();
                }
            }
        }
        catch(Exception e)
        {
            if(isAdded())
            {
                LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Paints a submitted option with the wrong-answer icon and red background, but only when
     * containsOption does not find it in correctAnswers. Null, empty and unknown labels are
     * skipped.
     */
    private void markWrongOption(String option) {
        try
        {
            if(correctAnswers!=null&& correctAnswers.length()>0) {
                if(option!=null&&!option.isEmpty()) {
                    if (!containsOption(correctAnswers, option)) {
                        ImageView ivOption;
                        LinearLayout llOption;
                        switch (option) {
                            case "1":
                                ivOption = optionIcon1;
                                llOption = optionLayout1;
                                break;
                            case "2":
                                ivOption = optionIcon2;
                                llOption = optionLayout2;
                                break;
                            case "3":
                                ivOption = optionIcon3;
                                llOption = optionLayout3;
                                break;
                            case "4":
                                ivOption = optionIcon4;
                                llOption = optionLayout4;
                                break;
                            case "5":
                                ivOption = optionIcon5;
                                llOption = optionLayout5;
                                break;
                            default:
                                return;
                        }
                        ivOption.setBackgroundResource(R.drawable.ic_wrong_answ);
                        llOption.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                    }
                }
            }
        }
        catch(Exception e)
        {
            if(isAdded())
            {
                LogUtils.logError(TAG, "setWrongAns1 catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Searches the array's JSON text for the label as a substring rather than comparing elements.
     * Example: ["1","3"] serialises to ["1","3"], which contains "3" but not "2". The parameter
     * shadows the field of the same name.
     */
    private boolean containsOption(JSONArray correctAnswers, String option) {
        return correctAnswers.toString().contains(option);
    }

    /**
     * Shows the reference box with the question's SolutionInfo HTML, prefixed by "Reference :- ",
     * and hides the sub-layout. Nothing changes when SolutionInfo is absent, its data is not
     * available on the Parse object, or the text is empty.
     */
    private void displayReference() {
        try {
            if (question.has("SolutionInfo")&&question.isDataAvailable("SolutionInfo")) {
                String reference = question.getString("SolutionInfo");
                if (reference != null && !reference.isEmpty()) {
                    referenceLayout.setVisibility(View.VISIBLE);
                    referenceSubLayout.setVisibility(View.GONE);
                    // JavaScript is enabled before loading, so scripts inside the reference HTML
                    // run.
                    referenceWeb.getSettings().setJavaScriptEnabled(true);
                    referenceWeb.loadDataWithBaseURL(null, "Reference :- "+reference, "text/html", "UTF-8", null);
                }
            }
        }
        catch (Exception e) {
            if(isAdded())
            {
                LogUtils.logError(TAG, "displayReferencePracticeMode catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills and reveals each of Opt1 to Opt5 present on the question and returns how many were
     * shown. Each option is checked on its own, so a question with Opt1, Opt2 and Opt4 reveals
     * rows 1, 2 and 4 and returns 3. Rows for missing options keep the visibility set in the
     * layout.
     */
    private int bindOptions() {
        // This local is separate from the field of the same name; onCreateView stores the returned
        // value into the field.
        int optionCount = 0;
        try {
            if (question.has("Opt1") && question.isDataAvailable("Opt1")) {
                // Option text is HTML, converted to styled text rather than shown raw.
                optionText1.setText(Html.fromHtml(question.getString("Opt1")));
                optionLabel1.setVisibility(View.VISIBLE);
                optionLayout1.setVisibility(View.VISIBLE);
                optionCount++;
            }
            if (question.has("Opt2") && question.isDataAvailable("Opt2")) {
                optionText2.setText(Html.fromHtml(question.getString("Opt2")));
                optionLabel2.setVisibility(View.VISIBLE);
                optionLayout2.setVisibility(View.VISIBLE);
                optionCount++;
            }
            if (question.has("Opt3") && question.isDataAvailable("Opt3")) {
                optionText3.setText(Html.fromHtml(question.getString("Opt3")));
                optionLabel3.setVisibility(View.VISIBLE);
                optionLayout3.setVisibility(View.VISIBLE);
                optionCount++;
            }
            if (question.has("Opt4") && question.isDataAvailable("Opt4")) {
                optionText4.setText(Html.fromHtml(question.getString("Opt4")));
                optionLabel4.setVisibility(View.VISIBLE);
                optionLayout4.setVisibility(View.VISIBLE);
                optionCount++;
            }
            if (question.has("Opt5") && question.isDataAvailable("Opt5")) {
                optionText5.setText(Html.fromHtml(question.getString("Opt5")));
                optionLabel5.setVisibility(View.VISIBLE);
                optionLayout5.setVisibility(View.VISIBLE);
                optionCount++;
            }
            return optionCount;
        }
        catch (Exception e){
            if(isAdded())
            {
                LogUtils.logError(TAG, "getOptionsCount catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        finally {
            // The return in finally overrides both the try's return and the catch, so after an
            // exception the count of options bound before the failure is returned.
            return optionCount;
        }
    }

    /**
     * Caches every view used elsewhere in the class from the inflated layout; it must run before
     * any other method touches these fields. An id missing from the layout makes findViewById
     * return null, which then fails wherever that field is used.
     */
    public void bindViews(View v) {
        try {
            questionWeb = v.findViewById(R.id.wvQues);
            referenceWeb = v.findViewById(R.id.wvReference);
            questionNumber = v.findViewById(R.id.tvQuesNo);
            optionText1 = v.findViewById(R.id.tvAnsOpt1);
            optionLayout1 = v.findViewById(R.id.llOpt1);
            optionIcon1 = v.findViewById(R.id.ivOpt1);
            optionLabel1 = v.findViewById(R.id.tvLable1);
            optionText2 = v.findViewById(R.id.tvAnsOpt2);
            optionLayout2 = v.findViewById(R.id.llOpt2);
            optionIcon2 = v.findViewById(R.id.ivOpt2);
            optionLabel2 = v.findViewById(R.id.tvLable2);
            optionText3 = v.findViewById(R.id.tvAnsOpt3);
            optionLayout3 = v.findViewById(R.id.llOpt3);
            optionIcon3 = v.findViewById(R.id.ivOpt3);
            optionLabel3 = v.findViewById(R.id.tvLable3);
            optionText4 = v.findViewById(R.id.tvAnsOpt4);
            optionLayout4 = v.findViewById(R.id.llOpt4);
            optionIcon4 = v.findViewById(R.id.ivOpt4);
            optionLabel4 = v.findViewById(R.id.tvLable4);
            optionText5 = v.findViewById(R.id.tvAnsOpt5);
            optionLayout5 = v.findViewById(R.id.llOpt5);
            optionIcon5 = v.findViewById(R.id.ivOpt5);
            optionLabel5 = v.findViewById(R.id.tvLable5);
            commonDataLayout = v.findViewById(R.id.llCommonData);
            questIndex = v.findViewById(R.id.tvQuestIndex);
            paragraph = v.findViewById(R.id.rmtvParagraph);
            referenceLayout = v.findViewById(R.id.llReference);
            referenceSubLayout = v.findViewById(R.id.llReferenceSubLayout);
            referenceIcon = v.findViewById(R.id.ivReference);
            answerStatus = v.findViewById(R.id.tvAnsStatus);
        }
        catch (Exception e) {
            if(isAdded())
            {
                LogUtils.logError(TAG, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * When invoked, removes every item already in the menu, including any the host activity added.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Builds the whole screen from the arguments. It returns null when the question or its correct
     * answers are missing; after an exception later in setup, the partly set up view is still
     * returned. The order matters: views are bound before anything is filled, correct answers must
     * exist before any marking, and the host reference is set before the current answer is read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {

            view = inflater.inflate(R.layout.frag_question_of_the_day, container, false);
            bindViews(view);
            context = getContext();
            selectedAnswers = new JSONArray();

            Bundle bundle = getArguments();
            if (bundle != null) {
                // This string decides both the host type and the branch taken below.
                callFrom = bundle.getString("callFrom");
                if (bundle.containsKey("quesObj"))
                    question = bundle.getParcelable("quesObj");
                if (bundle.containsKey("examMode"))
                    examMode = bundle.getString("examMode");
            }
            // Returning null gives the host no view for this fragment; the toast appears only
            // while the fragment is attached.
            if(question==null)
            {
                if(isAdded())
                    Toast.makeText(context,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
                return null;
            }

                // The key must exist and its data must be available on the Parse object before it
                // is read.
                if (question.has("CorrectAnswer")&&question.isDataAvailable("CorrectAnswer")) {
                    correctAnswers = question.getJSONArray("CorrectAnswer");
                }


                // Without correct answers nothing can be marked, so setup stops here the same way
                // as for a missing question.
                if(correctAnswers==null|| correctAnswers.length()==0)
                {
                    if(isAdded())
                        Toast.makeText(context,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
                    return null;
                }
                // getActivity() is cast to the host class that callFrom names; any other host
                // class throws ClassCastException, which the catch below handles.
                if (callFrom.equals("TestAct")) {
                    testActivity = (BookmarkQuestionDetailActivity) getActivity();
                } else if (callFrom.equals("ViewSolutionsAct")) {
                    solutionsActivity = (ViewSolutionsAct) getActivity();
                }

                // The shared paragraph block is revealed only when the pointer is present and its
                // data is available.
                if (question.containsKey("CommonDataPtr")&&question.isDataAvailable("CommonDataPtr")) {

                    ParseObject commonData = question.getParseObject("CommonDataPtr");
                    if (commonData != null) {
                        paragraph.setText(Html.fromHtml(commonData.getString("Paragraph")));
                        commonDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                {
                    // JavaScript is enabled before the question HTML is loaded, so its scripts
                    // run.
                    questionWeb.getSettings().setJavaScriptEnabled(true);
                    LogUtils.logInfo(TAG, "urlll*==" + question.getString("QuesTitle"));
                    questionWeb.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);
                }

                 // Replaces the field with the number of option rows bindOptions revealed.
                 optionCount = bindOptions();
                // Only the TestAct host gets tap handling; in ViewSolutionsAct no listeners are
                // attached, so the options are read-only.
                if (callFrom.equals("TestAct")) {
                    optionLayout1.setOnClickListener(new OptionOneClickListener(this));
                    optionLayout2.setOnClickListener(new OptionTwoClickListener(this));
                    optionLayout3.setOnClickListener(new OptionThreeClickListener(this));
                    optionLayout4.setOnClickListener(new Option4ClickListener(this));
                    optionLayout5.setOnClickListener(new Option5ClickListener(this));
                }
                // Restores the saved selection by position: slot i counts only when it holds label
                // i+1. For example, ["1",null,"3"] paints rows 1 and 3 green, while ["3"] paints
                // nothing because slot 0 does not hold "1". Both known modes paint the same green.
                if (callFrom.equals("TestAct")) {
                    JSONObject jsonMap = testActivity.getCurrentAnswer();
                    if (jsonMap != null && jsonMap.has("SubmittedAnswer")) {
                        if (!jsonMap.isNull("SubmittedAnswer")) {
                            JSONArray savedAnswer = jsonMap.getJSONArray("SubmittedAnswer");
                            if (savedAnswer != null && savedAnswer.length() > 0) {
                                if (!savedAnswer.isNull(0))
                                {
                                    if(((String) savedAnswer.get(0)).equals("1"))
                                    {
                                        if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                        {
                                            optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                        else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                    }
                                }
                                // The length checks stop reading past the end of shorter saved
                                // arrays.
                                if(savedAnswer.length()>1&&!savedAnswer.isNull(1)) {
                                    if(((String) savedAnswer.get(1)).equals("2"))
                                    {
                                        if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                        {
                                            optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                        else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                    }
                                }
                                if(savedAnswer.length()>2&&!savedAnswer.isNull(2)) {
                                    if(((String) savedAnswer.get(2)).equals("3"))
                                    {
                                        if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                        {
                                            optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                        else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                    }
                                }
                                if(savedAnswer.length()>3&&!savedAnswer.isNull(3)) {
                                    if(((String) savedAnswer.get(3)).equals("4"))
                                    {
                                        if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                        {
                                            optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                        else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                    }
                                }
                                if(savedAnswer.length()>4&&!savedAnswer.isNull(4)) {
                                    if(((String) savedAnswer.get(4)).equals("5"))
                                    {
                                        if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                        {
                                            optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                        else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
                                            optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                        }
                                    }
                                }
                                // Practice mode then reveals correct and wrong options at once
                                // through applySubmittedAnswers; evaluation mode keeps only the
                                // green selection. This runs only when a non-empty saved answer
                                // exists.
                                if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                    applySubmittedAnswers();
                                }
                            }
                        }
                    }
                }
                else if (callFrom.equals("ViewSolutionsAct")) {
                    // The question number is shown only in the solutions view.
                    questionNumber.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns the host's question number into
                    // text.
                    questionNumber.setText(solutionsActivity.getCurrentQuestionNo() + "");
                    // Every correct option is painted green first; the loop below paints only
                    // picks that are not correct.
                    if(correctAnswers!=null&& correctAnswers.length()>0) {
                        for (int i = 0; i < correctAnswers.length(); i++) {
                            String option = correctAnswers.getString(i);
                            markCorrectOption(option);
                        }
                    }

                    // The list is compacted, so each entry is judged by its label value and not by
                    // its position.
                    JSONArray userAnswers = loadSubmittedAnswers();
                    if(userAnswers!=null && userAnswers.length()>0) {
                        // Starts true and turns false at the first pick not found in
                        // correctAnswers. Example: correct ["2","4"] with picks ["2"] has no wrong
                        // pick, but the lengths 2 and 1 differ, so the answer is reported
                        // incorrect.
                        boolean isCorrect=true;
                        for (int i = 0; i < userAnswers.length(); i++) {
                            String option=(String)userAnswers.get(i);
                            if(option!=null&&!option.isEmpty()) {
                                if(correctAnswers!=null &&correctAnswers.length()>0) {
                                    if (!containsOption(correctAnswers, option)) {
                                        int index;
                                        LinearLayout llOption;
                                        ImageView ivOption;
                                        // The flag is cleared before the label is mapped, so an
                                        // unknown label that is not in correctAnswers still makes
                                        // the answer incorrect, even though no row is painted for
                                        // it.
                                        if(isCorrect)
                                            isCorrect=false;
                                        // Maps the label to a 0-based index and then the index to
                                        // views; default continue skips labels outside "1" to "5".
                                        switch (option) {
                                            case "1":
                                                index = 0;
                                                break;
                                            case "2":
                                                index = 1;
                                                break;
                                            case "3":
                                                index = 2;
                                                break;
                                            case "4":
                                                index = 3;
                                                break;
                                            case "5":
                                                index = 4;
                                                break;
                                            default:
                                                continue;
                                        }
                                        switch (index) {
                                            case 0:
                                                ivOption = optionIcon1;
                                                llOption = optionLayout1;
                                                break;
                                            case 1:
                                                ivOption = optionIcon2;
                                                llOption = optionLayout2;
                                                break;
                                            case 2:
                                                ivOption = optionIcon3;
                                                llOption = optionLayout3;
                                                break;
                                            case 3:
                                                ivOption = optionIcon4;
                                                llOption = optionLayout4;
                                                break;
                                            case 4:
                                                ivOption = optionIcon5;
                                                llOption = optionLayout5;
                                                break;
                                            default:
                                                continue;
                                        }
                                        ivOption.setBackgroundResource(R.drawable.ic_wrong_answ);
                                        llOption.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                    }
                                }
                            }
                        }
                        // a full match also needs as many answers as correct options
                        if(isCorrect && correctAnswers.length()!=userAnswers.length())
                            isCorrect=false;
                        // A full match turns the reference box green, with the check icon and the
                        // correct-answer text.
                        if(isCorrect)
                        {
                            referenceLayout.setVisibility(View.VISIBLE);
                            referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_green);
                            referenceIcon.setBackgroundResource(R.drawable.checkbox_green);
                            answerStatus.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                            answerStatus.setText(context.getResources().getString(R.string.lbl_your_answ_is_correct));

                        }
                        else
                        {
                            // Any wrong or missing pick turns the box red, with the wrong icon and
                            // the incorrect-answer text.
                            referenceLayout.setVisibility(View.VISIBLE);
                            referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_red);
                            referenceIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                            answerStatus.setTextColor(context.getResources().getColor(R.color.clr7));
                            answerStatus.setText(context.getResources().getString(R.string.lbl_your_answ_incorrect));
                        }
                    }
                    else
                    {
                        // With no submitted answer, the box shows the not-answered text and its
                        // background is left as it is.
                        referenceLayout.setVisibility(View.VISIBLE);
                        answerStatus.setText(context.getResources().getString(R.string.lbl_you_did_not_answered));
                    }

                    // Unlike displayReference, this leaves the sub-layout visibility unchanged;
                    // each branch above has already made the reference box visible.
                    if (question.has("SolutionInfo")&&question.isDataAvailable("SolutionInfo")) {
                        String reference = question.getString("SolutionInfo");
                        if (reference != null && !reference.isEmpty()) {
                            referenceWeb.getSettings().setJavaScriptEnabled(true);
                            referenceWeb.loadDataWithBaseURL(null, "Reference :- " + reference, "text/html", "UTF-8", null);
                        }
                    }
                }
        }
        catch (Exception e) {
            if(isAdded())
            {
                LogUtils.logError(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on success and after a caught exception; the early returns above give null
        // instead.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
