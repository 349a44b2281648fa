/*
 * Shows one multiple-choice question, taken from a Parse object in the fragment arguments, and
 * marks its options in one of two flows picked by the "callFrom" argument. onCreateView binds the
 * views, loads the question HTML into a WebView and shows up to five options through bindOptions.
 * It then either restores the learner's current picks from the quiz activity, or, on the solutions
 * screen, paints correct options green, wrong submitted ones red and fills a verdict banner. The
 * host activity's getCurrentAnswer supplies submitted answers through getSubmittedAnswers, and
 * correctAnswers, read from the question's "CorrectAnswer" array, is checked by every highlighting
 * method. Options are keyed by the strings "1" to "5", and failures in each step are logged and
 * shown as a short toast while the fragment is added.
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
import com.gallerex.elearning.activities.QuestionOfTheDayActivity;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionOfTheDayFragment extends Fragment implements Marker {
    static final String TAG = "com.gallerex.elearning.fragments.Ba";

    /**
     * Set only when callFrom is "TestAct"; its getCurrentAnswer supplies the learner's current
     * selection for this question.
     */
    QuestionOfTheDayActivity quizActivity;
    /**
     * Set only when callFrom is "ViewSolutionsAct"; supplies the displayed question number and the
     * stored answer.
     */
    ViewSolutionsAct solutionsActivity;
    /**
     * Read from the "callFrom" argument. "TestAct" and "ViewSolutionsAct" pick the flow; any other
     * value leaves only the question and options on screen, with no click handlers and no marking.
     */
    String callFrom = "";
    /**
     * Compared with the practice and evaluation mode strings; in the quiz flow only practice mode
     * goes on to showPracticeAnswers.
     */
    String examMode = "";
    Context context;
    /**
     * Set true by showPracticeAnswers once both highlight passes and the reference display have
     * run.
     */
    boolean answersApplied = false;
    TextView questionIndexText;
    WebView questionWebView;
    WebView referenceWebView;
    TextView questionNumberText;
    TextView optionOneText;
    TextView optionTwoText;
    TextView optionThreeText;
    TextView optionFourText;
    TextView optionFiveText;
    TextView optionOneLabel;
    TextView optionTwoLabel;
    TextView optionThreeLabel;
    TextView optionFourLabel;
    TextView optionFiveLabel;
    LinearLayout optionOneLayout;
    LinearLayout optionTwoLayout;
    LinearLayout optionThreeLayout;
    LinearLayout optionFourLayout;
    LinearLayout optionFiveLayout;
    ImageView optionOneIcon;
    ImageView optionTwoIcon;
    ImageView optionThreeIcon;
    ImageView optionFourIcon;
    ImageView optionFiveIcon;
    LinearLayout commonDataLayout;
    ReadMoreTextView paragraphText;
    LinearLayout referenceLayout;
    LinearLayout referenceSubLayout;
    ImageView referenceIcon;
    TextView answerStatusText;
    ParseObject question;
    /**
     * Created empty on each onCreateView call.
     */
    JSONArray answerBuffer;
    /**
     * Stays null unless the question carries a "CorrectAnswer" array. If it is null, or length() on it
     * returns 0, onCreateView returns no view at all.
     */
    private JSONArray correctAnswers = null;
    /**
     * Number of options bindOptions found on the question, from 0 to 5.
     */
    int optionCount = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call removes every item already in the menu, so this fragment
        // leaves the menu empty.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null if inflation itself throws, and that null is what the catch path returns.
        // Once inflated, a later failure still returns the view with whatever steps had finished.
        View view = null;
        try {
            view = inflater.inflate(R.layout.frag_question_of_the_day, container, false);
            // Must run before any other step, since every later method writes through the fields
            // it fills.
            bindViews(view);
            context = getContext();
            answerBuffer = new JSONArray();

            Bundle argument = getArguments();
            if (argument != null) {
                callFrom = argument.getString("callFrom");
                // The question only arrives under "quesObj"; without it the null check below ends
                // the call with no view.
                if (argument.containsKey("quesObj")) {
                    question = argument.getParcelable("quesObj");
                }
                if (argument.containsKey("examMode")) {
                    examMode = argument.getString("examMode");
                }
            }

            if (question == null) {
                if (isAdded())
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return null;
            }

            // Both checks are needed: a key that exists but whose data has not been fetched leaves
            // correctAnswers null, and the fragment then shows nothing.
            if (question.has("CorrectAnswer") && question.isDataAvailable("CorrectAnswer"))
                correctAnswers = question.getJSONArray("CorrectAnswer");

            if (correctAnswers == null || correctAnswers.length() == 0) {
                if (isAdded())
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return null;
            }

            // The cast assumes the host activity matches callFrom; a mismatch throws
            // ClassCastException, which the catch below turns into a log entry and a toast.
            if (callFrom.equals("TestAct")) {
                quizActivity = (QuestionOfTheDayActivity) getActivity();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                solutionsActivity = (ViewSolutionsAct) getActivity();
            }

            // The paragraph panel is made visible only when the pointer resolves to an object;
            // otherwise commonDataLayout keeps the visibility it has in the layout.
            if (question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr")) {
                ParseObject objCommonData = question.getParseObject("CommonDataPtr");
                if (objCommonData != null) {
                    paragraphText.setText(Html.fromHtml(objCommonData.getString("Paragraph")));
                    commonDataLayout.setVisibility(View.VISIBLE);
                }
            }

            // JavaScript is enabled so scripts inside the question HTML can run.
            // loadDataWithBaseURL with a null base URL renders the string itself as UTF-8 HTML
            // rather than fetching a page.
            questionWebView.getSettings().setJavaScriptEnabled(true);
            LogUtils.logInfo(TAG, "urlll*==" + question.getString("QuesTitle"));
            questionWebView.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);

            optionCount = bindOptions();

            // Only the quiz flow attaches click listeners; the solutions screen stays read-only.
            if (callFrom.equals("TestAct")) {
                optionOneLayout.setOnClickListener(new Option1ClickListener2(this));
                optionTwoLayout.setOnClickListener(new Option2ClickListener2(this));
                optionThreeLayout.setOnClickListener(new Option3ClickListener2(this));
                optionFourLayout.setOnClickListener(new Option4ClickListener4(this));
                optionFiveLayout.setOnClickListener(new Option5ClickListener2(this));
            }

            if (callFrom.equals("TestAct")) {
                // getCurrentAnswer may return null or an entry without "SubmittedAnswer"; either
                // way no option is marked.
                JSONObject quesInfo = quizActivity.getCurrentAnswer();
                if (quesInfo != null && quesInfo.has("SubmittedAnswer") && !quesInfo.isNull("SubmittedAnswer")) {
                    JSONArray answers = quesInfo.getJSONArray("SubmittedAnswer");
                    if (answers != null && answers.length() > 0) {
                        // The array is positional: index i holds "i+1" when option i+1 is picked.
                        // For ["1", null, "3"], options one and three turn green. The length check
                        // before each later index avoids reading past a shorter array, and a
                        // non-string entry fails the cast and lands in the catch.
                        if (!answers.isNull(0) && (((String) answers.get(0)).equals("1"))) {
                            // Both modes paint the same green here. In practice mode
                            // showPracticeAnswers then repaints wrong picks red.
                            if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                        }
                        if (answers.length() > 1 && !answers.isNull(1) && (((String) answers.get(1)).equals("2"))) {
                            if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                optionTwoIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionTwoLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                optionTwoIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionTwoLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                        }
                        if (answers.length() > 2 && !answers.isNull(2) && (((String) answers.get(2)).equals("3"))) {
                            if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                        }
                        if (answers.length() > 3 && !answers.isNull(3) && (((String) answers.get(3)).equals("4"))) {
                            if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                        }
                        if (answers.length() > 4 && !answers.isNull(4) && (((String) answers.get(4)).equals("5"))) {
                            if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                                optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                        }
                        // Runs after the green painting above, so that red marks for wrong picks
                        // overwrite the green ones.
                        if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                            showPracticeAnswers();
                        }
                    }
                }
            } else if (callFrom.equals("ViewSolutionsAct")) {
                questionNumberText.setVisibility(View.VISIBLE);
                // Concatenating with an empty string hands setText a CharSequence, so a numeric
                // value is shown as text instead of being taken as a string resource id.
                questionNumberText.setText("" + solutionsActivity.getCurrentQuestionNo());
                // Every correct option is painted green first. The loop below only repaints
                // submitted options missing from correctAnswers, so the two passes never touch the
                // same option.
                if (correctAnswers != null && correctAnswers.length() > 0)
                    for (int i = 0; i < correctAnswers.length(); i++) {
                        highlightCorrectOption(correctAnswers.getString(i));
                    }

                // Entries for which isNull(i) is true are dropped. ["1", null, "3"] comes back as
                // ["1", "3"], so the length check below counts only real picks.
                JSONArray submittedAnswers = getSubmittedAnswers();
                if (submittedAnswers != null && submittedAnswers.length() > 0) {
                    boolean areAnswersCorrect = true;
                    // Example: correct ["2"] and submitted ["2", "4"]. "2" is found and skipped,
                    // "4" is not, so option four turns red and the answer is marked incorrect.
                    for (int i = 0; i < submittedAnswers.length(); i++) {
                        String answer = (String) submittedAnswers.get(i);
                        // An empty string is neither marked nor rejected here, yet it still counts
                        // toward the length comparison below.
                        if (correctAnswers != null && correctAnswers.length() > 0 && answer != null && !answer.isEmpty()) {
                            if (containsAnswer(correctAnswers, answer))
                                continue;
                            areAnswersCorrect = false;
                            switch (answer) {
                                case "1":
                                    optionOneIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                    optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                    break;
                                case "2":
                                    optionTwoIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                    optionTwoLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                    break;
                                case "3":
                                    optionThreeIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                    optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                    break;
                                case "4":
                                    optionFourIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                    optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                    break;
                                case "5":
                                    optionFiveIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                    optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // All chosen options must be correct and every correct option must be chosen
                    if (areAnswersCorrect && correctAnswers.length() != submittedAnswers.length()) {
                        // Example: correct ["2", "4"] and submitted ["2"]. No wrong pick is found,
                        // but the lengths 2 and 1 differ, so the verdict becomes incorrect.
                        areAnswersCorrect = false;
                    }

                    if (areAnswersCorrect) {
                        // The banner background, icon, text colour and message all switch together
                        // between the green and red variants.
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_green);
                        referenceIcon.setBackgroundResource(R.drawable.checkbox_green);
                        answerStatusText.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                        answerStatusText.setText(context.getResources().getString(R.string.lbl_your_answ_is_correct));
                    } else {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_red);
                        referenceIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                        answerStatusText.setTextColor(context.getResources().getColor(R.color.clr7));
                        answerStatusText.setText(context.getResources().getString(R.string.lbl_your_answ_incorrect));
                    }
                } else {
                    // With nothing submitted, the banner is shown with the "not answered" text and
                    // keeps its layout background and icon.
                    referenceLayout.setVisibility(View.VISIBLE);
                    answerStatusText.setText(context.getResources().getString(R.string.lbl_you_did_not_answered));
                }

                // The solution text is loaded under the banner whatever the verdict, and only when
                // it is present, fetched and non-empty.
                if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
                    String referenceData = question.getString("SolutionInfo");
                    if (referenceData != null && !referenceData.isEmpty()) {
                        referenceWebView.getSettings().setJavaScriptEnabled(true);
                        referenceWebView.loadDataWithBaseURL(null, "Reference :- " + referenceData, "text/html", "UTF-8", null);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure in this method ends here. The toast needs the fragment to be added,
            // because getString and the context depend on it.
            if (isAdded()) {
                LogUtils.logError(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    /**
     * Paints one option green. Values other than "1" to "5" are ignored, and nothing is drawn
     * while correctAnswers is null or length() on it returns 0.
     */
    private void highlightCorrectOption(String option) {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                // A null option makes the switch throw; the catch below logs it and shows the
                // toast.
                switch (option) {
                    case "1":
                        optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                        optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "2":
                        optionTwoIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                        optionTwoLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "3":
                        optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                        optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "4":
                        optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                        optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "5":
                        optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                        optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Paints a submitted option red unless it appears in correctAnswers. Null, empty and unknown
     * values draw nothing, and nothing is drawn while correctAnswers is null or has length 0.
     */
    private void highlightWrongOption(String option) {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                if (option != null && !option.isEmpty()) {
                    if (containsAnswer(correctAnswers, option)) {
                        return;
                    }
                    switch (option) {
                        case "1":
                            optionOneIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                            optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                            break;
                        case "2":
                            optionTwoIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                            optionTwoLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                            break;
                        case "3":
                            optionThreeIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                            optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                            break;
                        case "4":
                            optionFourIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                            optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                            break;
                        case "5":
                            optionFiveIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                            optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "setWrongAns1 catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean containsAnswer(JSONArray answers, String answer) {
        // Searches the array's JSON text, not its elements. ["1","3"] serialises as the text
        // ["1","3"], in which "3" is found and "2" is not.
        return answers.toString().contains(answer);
    }

    /**
     * Practice-mode counterpart of the solution display at the end of onCreateView. It shows
     * referenceLayout but hides referenceSubLayout, and it changes nothing when "SolutionInfo" is
     * absent, unfetched or empty.
     */
    private void displayReferencePracticeMode() {
        try {
            if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
                String referenceText = question.getString("SolutionInfo");
                if (referenceText != null && !referenceText.isEmpty()) {
                    referenceLayout.setVisibility(View.VISIBLE);
                    referenceSubLayout.setVisibility(View.GONE);
                    referenceWebView.getSettings().setJavaScriptEnabled(true);
                    referenceWebView.loadDataWithBaseURL(null, "Reference :- " + referenceText, "text/html", "UTF-8", null);
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "displayReferencePracticeMode catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null when there is no usable "SubmittedAnswer" entry. It returns an empty list when
     * the entry exists but has nothing kept, and skips every index for which isNull(i) is true. On an
     * exception it returns whatever was collected so far.
     */
    private JSONArray getSubmittedAnswers() {
        JSONObject quesObj = null;
        JSONArray tempAnswers = null;
        JSONArray submittedAnswers = null;
        try {
            // Picks the host by callFrom. Any other value leaves quesObj null, and the method
            // returns null.
            if (callFrom.equals("TestAct")) {
                quesObj = quizActivity.getCurrentAnswer();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                quesObj = solutionsActivity.getCurrentAnswer();
            }

            if (quesObj != null && quesObj.has("SubmittedAnswer") && !quesObj.isNull("SubmittedAnswer")) {
                tempAnswers = quesObj.getJSONArray("SubmittedAnswer");
                submittedAnswers = new JSONArray();
                if (tempAnswers != null && tempAnswers.length() > 0) {
                    for (int i = 0; i < tempAnswers.length(); i++) {
                        if (tempAnswers.isNull(i))
                            continue;
                        // A non-string entry fails the cast and goes to the catch, which returns
                        // the entries collected before it.
                        submittedAnswers.put((String) tempAnswers.get(i));
                    }
                }
            }
            return submittedAnswers;
        } catch (Exception e) {
            return submittedAnswers;
        }
    }

    /**
     * Each key from "Opt1" to "Opt5" is checked on its own, so the shown options can have gaps. A
     * question with only Opt1 and Opt3 returns 2, with options two, four and five left as the
     * layout has them. Option HTML is turned into styled text with Html.fromHtml.
     */
    private int bindOptions() {
        int count = 0;
        try {
            if (question.has("Opt1") && question.isDataAvailable("Opt1")) {
                optionOneText.setText(Html.fromHtml(question.getString("Opt1")));
                optionOneLabel.setVisibility(View.VISIBLE);
                optionOneLayout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt2") && question.isDataAvailable("Opt2")) {
                optionTwoText.setText(Html.fromHtml(question.getString("Opt2")));
                optionTwoLabel.setVisibility(View.VISIBLE);
                optionTwoLayout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt3") && question.isDataAvailable("Opt3")) {
                optionThreeText.setText(Html.fromHtml(question.getString("Opt3")));
                optionThreeLabel.setVisibility(View.VISIBLE);
                optionThreeLayout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt4") && question.isDataAvailable("Opt4")) {
                optionFourText.setText(Html.fromHtml(question.getString("Opt4")));
                optionFourLabel.setVisibility(View.VISIBLE);
                optionFourLayout.setVisibility(View.VISIBLE);
                count++;
            }
            if (question.has("Opt5") && question.isDataAvailable("Opt5")) {
                optionFiveText.setText(Html.fromHtml(question.getString("Opt5")));
                optionFiveLabel.setVisibility(View.VISIBLE);
                optionFiveLayout.setVisibility(View.VISIBLE);
                count++;
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "getOptionsCount catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } finally {
            // Returning from finally yields the count even after an exception. A failure while
            // binding Opt3 returns the number of options bound before it.
            return count;
        }
    }

    /**
     * Looks up every view reference used by the other methods, so it must run before any of them.
     * Views not found in the inflated layout are left null.
     */
    public void bindViews(View view) {
        try {
            questionWebView = view.findViewById(R.id.wvQues);
            referenceWebView = view.findViewById(R.id.wvReference);
            questionNumberText = view.findViewById(R.id.tvQuesNo);

            optionOneText = view.findViewById(R.id.tvAnsOpt1);
            optionOneLayout = view.findViewById(R.id.llOpt1);
            optionOneIcon = view.findViewById(R.id.ivOpt1);
            optionOneLabel = view.findViewById(R.id.tvLable1);

            optionTwoText = view.findViewById(R.id.tvAnsOpt2);
            optionTwoLayout = view.findViewById(R.id.llOpt2);
            optionTwoIcon = view.findViewById(R.id.ivOpt2);
            optionTwoLabel = view.findViewById(R.id.tvLable2);

            optionThreeText = view.findViewById(R.id.tvAnsOpt3);
            optionThreeLayout = view.findViewById(R.id.llOpt3);
            optionThreeIcon = view.findViewById(R.id.ivOpt3);
            optionThreeLabel = view.findViewById(R.id.tvLable3);

            optionFourText = view.findViewById(R.id.tvAnsOpt4);
            optionFourLayout = view.findViewById(R.id.llOpt4);
            optionFourIcon = view.findViewById(R.id.ivOpt4);
            optionFourLabel = view.findViewById(R.id.tvLable4);

            optionFiveText = view.findViewById(R.id.tvAnsOpt5);
            optionFiveLayout = view.findViewById(R.id.llOpt5);
            optionFiveIcon = view.findViewById(R.id.ivOpt5);
            optionFiveLabel = view.findViewById(R.id.tvLable5);

            commonDataLayout = view.findViewById(R.id.llCommonData);
            questionIndexText = view.findViewById(R.id.tvQuestIndex);
            paragraphText = view.findViewById(R.id.rmtvParagraph);
            referenceLayout = view.findViewById(R.id.llReference);
            referenceSubLayout = view.findViewById(R.id.llReferenceSubLayout);
            referenceIcon = view.findViewById(R.id.ivReference);
            answerStatusText = view.findViewById(R.id.tvAnsStatus);
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks the practice answer only when the compacted submitted list has the same length as
     * correctAnswers. Example: correct ["1","3"] and submitted ["1", null, "3"] compact to two
     * entries, so marking runs. Submitted ["2"] has one entry against two, so nothing is repainted
     * and the reference is not shown.
     */
    public void showPracticeAnswers() {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                JSONArray submittedAnswers = getSubmittedAnswers();
                if (submittedAnswers != null && submittedAnswers.length() > 0 && correctAnswers.length() == submittedAnswers.length()) {
                    for (int i = 0; i < correctAnswers.length(); i++) {
                        highlightCorrectOption(correctAnswers.getString(i));
                    }

                    // The second pass turns each submitted option missing from correctAnswers red.
                    // Correct options painted by the first pass stay green.
                    for (int i = 0; i < submittedAnswers.length(); i++) {
                        highlightWrongOption((String) submittedAnswers.get(i));
                    }

                    answersApplied = true;
                    // The reference is shown only after both passes, and only on the path where
                    // the lengths matched.
                    displayReferencePracticeMode();
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
