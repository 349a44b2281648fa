/*
 * Shows one multiple-choice question whose options (up to five) are images. It runs inside one of
 * two host screens, chosen by the callFrom argument. On the test screen the options can be tapped
 * and earlier picks are restored. On the solutions screen correct and wrong picks are marked and a
 * correct or incorrect verdict is shown. onCreateView drives all of it: it reads the question
 * ParseObject and its CorrectAnswer array, fills the optional shared paragraph, the question HTML
 * and the option images, then branches by host. Answer strings "1" to "5" map to the five option
 * rows, and submitted answers come from the host's current answer object under SubmittedAnswer.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import com.squareup.picasso.Picasso;
import org.json.JSONArray;
import org.json.JSONObject;

public class McqImageQuestionFragment extends Fragment implements Marker {
    /**
     * Log tag passed to LogUtils for every error and info line in this fragment.
     */
    final static String TAG = "com.gallerex.elearning.fragments.pa";
    Context context;

    LottieAnimationView animationView;
    TestAct testActivity;
    ViewSolutionsAct solutionsActivity;

    ParseObject question;
    /**
     * Holds the callFrom argument; only "TestAct" and "ViewSolutionsAct" lead to host-specific
     * work, and any other value leaves both activity references null.
     */
    String callSource = "";
    /**
     * Compared against the practice and evaluation mode strings from resources; empty when the
     * argument is absent.
     */
    String examMode = "";
    JSONArray tempAnswers;
    /**
     * Set to true by compareAnswers when the submitted and correct answer counts are equal; the
     * solutions branch keeps its own local flag instead.
     */
    boolean answersMatched = false;
    /**
     * Answer strings such as "1" or "3" read from CorrectAnswer; onCreateView stops early when
     * this is null or empty, so later methods can rely on at least one entry.
     */
    private JSONArray correctAnswers = null;
    int optionsCount=0;

    RelativeLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4, optionLayout5;
    TextView quesNoView, optionLabel1, optionLabel2, optionLabel3, optionLabel4, optionLabel5, questionIndexView;
    WebView questionWebView, referenceWebView;
    ImageView optionIcon1, optionIcon2, optionIcon3, optionIcon4, optionIcon5,answerIcon1,answerIcon2,answerIcon3,answerIcon4,answerIcon5;
    TextView answerStatusView;

    // para data
    ReadMoreTextView paragraphView;
    LinearLayout commonDataLayout;

    //reference
    LinearLayout referenceLayout, referenceSubLayout;
    ImageView referenceIcon;

    /**
     * Start as empty strings rather than null, so the empty checks in onCreateView skip options
     * that loadOptionsCount never filled.
     */
    private String imageUrl1="",imageUrl2="",imageUrl3="",imageUrl4="",imageUrl5="";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item added to the menu before this call, so no menu entries appear while
        // this fragment is shown.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Stays null if inflation throws, and null is also returned on the early exits below; a
        // host must cope with a fragment that has no view.
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.frag_question_mcqimg, container, false);
            bindViews(rootView);
            context = getContext();
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            // Starts a fresh empty array each time the view is created.
            tempAnswers = new JSONArray();
            Bundle data = getArguments();
            if (data != null) {
                // getString returns null when callFrom is missing, so a bundle without it leaves
                // callSource null and the equals calls below throw into the catch block.
                callSource = data.getString("callFrom");
                if (data.containsKey("quesObj")) {
                    question = data.getParcelable("quesObj");
                }
                if (data.containsKey("examMode")) {
                    examMode = data.getString("examMode");
                }
            }
            // Without a question there is nothing to draw, so an error toast is shown and no view
            // is returned.
            if (question == null) {
                if (isAdded()) Toast.makeText(context, getString(R.string.msg_error),
                        Toast.LENGTH_SHORT).show();
                return null;
            }

            if (question.has("CorrectAnswer") && question.isDataAvailable("CorrectAnswer")) {
                correctAnswers = question.getJSONArray("CorrectAnswer");
            }
            // Answer marking needs at least one correct answer, so a question without
            // CorrectAnswer data is rejected in the same way as a missing question.
            if (correctAnswers == null || correctAnswers.length() == 0) {
                if (isAdded()) Toast.makeText(context, getString(R.string.msg_error),
                        Toast.LENGTH_SHORT).show();
                return null;
            }

            // get reference of the host activity
            if (callSource.equals("TestAct")) {
                // The cast depends on callFrom naming the real host class; a mismatch throws
                // ClassCastException, which the outer catch turns into an error toast.
                testActivity = (TestAct) getActivity();
            } else if (callSource.equals("ViewSolutionsAct")) {
                solutionsActivity = (ViewSolutionsAct) getActivity();
            }

            // check for common data pointer
            if (question.containsKey("CommonDataPtr") &&
                    question.isDataAvailable("CommonDataPtr")) {
                // Questions that share a paragraph point to a common data object holding the
                // paragraph HTML and the group's TotalQuestion count.
                ParseObject commonDataPtr = question.getParseObject("CommonDataPtr");
                if (commonDataPtr != null) {
                    if (testActivity != null) {
                        // Shows the position within the shared paragraph, e.g. para index 2 with
                        // TotalQuestion 5 gives "2/5".
                        questionIndexView.setText(testActivity.getParaIndex() + "/" +
                                commonDataPtr.getInt("TotalQuestion"));
                    } else if (solutionsActivity != null) {
                        questionIndexView.setText(solutionsActivity.getParaIndex() + "/" +
                                commonDataPtr.getInt("TotalQuestion"));
                    }

                    // The paragraph is stored as HTML, so it is converted to styled text before
                    // display; the section stays hidden when there is no common data.
                    paragraphView.setText(Html.fromHtml(commonDataPtr.getString("Paragraph")));
                    commonDataLayout.setVisibility(View.VISIBLE);
                }
            }

            // setting question
            questionWebView.getSettings().setJavaScriptEnabled(true);
            LogUtils.logInfo(TAG, "urlll*==" + question.getString("QuesTitle"));
            // The title is HTML content rather than a URL, so it is loaded as data with no base
            // URL.
            questionWebView.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);

            // setting options
            optionsCount = loadOptionsCount();
            // In test mode only options that have an image URL get an image and a click listener,
            // so absent options stay inert.
            if (callSource.equals("TestAct")) {
                if (imageUrl1 != null && !imageUrl1.isEmpty()) {
                    Picasso.with(context).load(imageUrl1).into(answerIcon1);
                    // The listeners receive this fragment so they can act on it when a row is
                    // tapped.
                    optionLayout1.setOnClickListener(new Option1ClickListener(this));
                }
                if (imageUrl2 != null && !imageUrl2.isEmpty()) {
                    Picasso.with(context).load(imageUrl2).into(answerIcon2);
                    optionLayout2.setOnClickListener(new Option2ClickListener(this));
                }
                if (imageUrl3 != null && !imageUrl3.isEmpty()) {
                    Picasso.with(context).load(imageUrl3).into(answerIcon3);
                    optionLayout3.setOnClickListener(new Option3ClickListener(this));
                }
                if (imageUrl4 != null && !imageUrl4.isEmpty()) {
                    Picasso.with(context).load(imageUrl4).into(answerIcon4);
                    // Option 4 and option 5 use listener classes named Option4ClickListener2 and
                    // Option4ClickListener3, passed this fragment in the same way.
                    optionLayout4.setOnClickListener(new Option4ClickListener2(this));
                }
                if (imageUrl5 != null && !imageUrl5.isEmpty()) {
                    Picasso.with(context).load(imageUrl5).into(answerIcon5);
                    optionLayout5.setOnClickListener(new Option4ClickListener3(this));
                }

            } else if (callSource.equals("ViewSolutionsAct")) {
                if (imageUrl1 != null && !imageUrl1.isEmpty()) {
                    Picasso.with(context).load(imageUrl1).into(answerIcon1);
                }
                if (imageUrl2 != null && !imageUrl2.isEmpty()) {
                    Picasso.with(context).load(imageUrl2).into(answerIcon2);
                }
                if (imageUrl3 != null && !imageUrl3.isEmpty()) {
                    Picasso.with(context).load(imageUrl3).into(answerIcon3);
                }
                if (imageUrl4 != null && !imageUrl4.isEmpty()) {
                    Picasso.with(context).load(imageUrl4).into(answerIcon4);
                }
                if (imageUrl5 != null && !imageUrl5.isEmpty()) {
                    Picasso.with(context).load(imageUrl5).into(answerIcon5);
                }
            }

            // cases for test mode and solutions view
            if (callSource.equals("TestAct")) {
                // display the old values if exists
                JSONObject answerObj = testActivity.getCurrentAnswer();
                if (answerObj != null && answerObj.has("SubmittedAnswer") && !answerObj.isNull("SubmittedAnswer")) {
                    JSONArray prevAnswers = answerObj.getJSONArray("SubmittedAnswer");
                    if (prevAnswers != null && prevAnswers.length() > 0) {
                        // An option is marked only when the array holds its own number at its own
                        // index, e.g. ["1", null, "3"] marks options 1 and 3, while ["3"] marks
                        // nothing because index 0 does not hold "1".
                        if(!prevAnswers.isNull(0)){
                            if (((String) prevAnswers.get(0)).equals("1")) {
                                // Both modes set the same checkbox drawable, and an examMode
                                // matching neither leaves the icon unchanged.
                                if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                    optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                    optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                }
                            }
                        }
                        if (prevAnswers.length() > 1) {
                            if(!prevAnswers.isNull(1)){
                                if (((String) prevAnswers.get(1)).equals("2")) {
                                    if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                        optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                        optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    }
                                }
                            }

                        }
                        if (prevAnswers.length() > 2) {
                            if(!prevAnswers.isNull(2)){
                                if (((String) prevAnswers.get(2)).equals("3")) {
                                    if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                        optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                        optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    }
                                }
                            }

                        }
                        if (prevAnswers.length() > 3) {
                            if(!prevAnswers.isNull(3)){
                                if (((String) prevAnswers.get(3)).equals("4")) {
                                    if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                        optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                        optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    }
                                }
                            }

                        }
                        if (prevAnswers.length() > 4) {
                            if(!prevAnswers.isNull(4)){
                                if (((String) prevAnswers.get(4)).equals("5")) {
                                    if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                        optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                        optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    }
                                }
                            }

                        }

                        // comparing submitted answer with correct answers if practice mode
                        if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                            compareAnswers();
                        }
                    }
                }
            } else if (callSource.equals("ViewSolutionsAct")) {
                // On the solutions screen the question number is shown above the question.
                quesNoView.setVisibility(View.VISIBLE);
                // Prefixing an empty string makes the argument a String, so setText gets text
                // whatever type the number has.
                quesNoView.setText("" + solutionsActivity.getCurrentQuestionNo());

                // display correct options with green
                for (int i = 0; i < correctAnswers.length(); i++) {
                    showCorrectAnswer(correctAnswers.getString(i));
                }

                // display submitted options
                JSONArray submittedAnswers = getSubmittedAnswers();
                if (submittedAnswers != null && submittedAnswers.length() > 0) {
                    // Local flag, separate from the field of the same name; it starts true and is
                    // cleared by the first wrong pick.
                    boolean answersMatched = true;
                    for (int i = 0; i < submittedAnswers.length(); i++) {
                        String ans = (String) submittedAnswers.get(i);
                        // Empty answers and answers found in the correct list are skipped, so only
                        // picks that are not correct get the wrong icon.
                        if (correctAnswers == null || correctAnswers.length() == 0 || ans == null
                                || ans.isEmpty() || containsAnswer(correctAnswers, ans)) {
                            // skip empty answers and correct ones, which are already set
                            continue;
                        }

                        if (answersMatched) {
                            answersMatched = false;
                        }

                        // Values outside "1" to "5" match no case and mark nothing, though they
                        // still cleared the flag above.
                        switch (ans) {
                            case "1":
                                optionIcon1.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "2":
                                optionIcon2.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "3":
                                optionIcon3.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "4":
                                optionIcon4.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "5":
                                optionIcon5.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                        }
                    }

                    if (answersMatched) {
                        // to check number of answers matched is of correct length
                        if (correctAnswers.length() != submittedAnswers.length()) {
                            answersMatched = false;
                        }
                    }

                    // display your answer correct or incorrect
                    if (answersMatched) {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_green);
                        referenceIcon.setBackgroundResource(R.drawable.checkbox_green);
                        answerStatusView.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                        answerStatusView.setText(context.getResources().getString(R.string.lbl_your_answ_is_correct));
                    } else {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_red);
                        referenceIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                        answerStatusView.setTextColor(context.getResources().getColor(R.color.clr7));
                        answerStatusView.setText(context.getResources().getString(R.string.lbl_your_answ_incorrect));
                    }
                } else {
                    // display user did not answered status
                    referenceLayout.setVisibility(View.VISIBLE);
                    answerStatusView.setText(context.getResources().getString(R.string.lbl_you_did_not_answered));
                }

                // reference
                if (question.has("SolutionInfo") &&
                        question.isDataAvailable("SolutionInfo")) {
                    String reference = question.getString("SolutionInfo");
                    if (reference != null && !reference.isEmpty()) {
                        referenceWebView.getSettings().setJavaScriptEnabled(true);
                        referenceWebView.loadDataWithBaseURL(null, "Reference :- " + reference, "text/html", "UTF-8", null);
                    }
                }
            }

            return rootView;
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Reached after an exception, returning whatever view was inflated, even if it was only
        // partly filled.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // to bind the views
    public void bindViews(View v) {
        try {
            questionWebView = v.findViewById(R.id.wvQues);
            referenceWebView = v.findViewById(R.id.wvReference);
            quesNoView = v.findViewById(R.id.tvQuesNo);

            // Each option row has a clickable container, an image view for the option picture, a
            // status icon and a label.
            optionLayout1 = v.findViewById(R.id.rlOpt1);
            answerIcon1 = v.findViewById(R.id.ivAnsOpt1);
            optionIcon1 = v.findViewById(R.id.ivOpt1);
            optionLabel1 = v.findViewById(R.id.tvLable1);

            optionLayout2 = v.findViewById(R.id.rlOpt2);
            answerIcon2 = v.findViewById(R.id.ivAnsOpt2);
            optionIcon2 = v.findViewById(R.id.ivOpt2);
            optionLabel2 = v.findViewById(R.id.tvLable2);

            optionLayout3 = v.findViewById(R.id.rlOpt3);
            answerIcon3 = v.findViewById(R.id.ivAnsOpt3);
            optionIcon3 = v.findViewById(R.id.ivOpt3);
            optionLabel3 = v.findViewById(R.id.tvLable3);

            optionLayout4 = v.findViewById(R.id.rlOpt4);
            answerIcon4 = v.findViewById(R.id.ivAnsOpt4);
            optionIcon4 = v.findViewById(R.id.ivOpt4);
            optionLabel4 = v.findViewById(R.id.tvLable4);

            optionLayout5 = v.findViewById(R.id.rlOpt5);
            answerIcon5 = v.findViewById(R.id.ivAnsOpt5);
            optionIcon5 = v.findViewById(R.id.ivOpt5);
            optionLabel5 = v.findViewById(R.id.tvLable5);

            // para data
            commonDataLayout = v.findViewById(R.id.llCommonData);
            questionIndexView = v.findViewById(R.id.tvQuestIndex);
            paragraphView = v.findViewById(R.id.rmtvParagraph);

            // reference
            referenceLayout = v.findViewById(R.id.llReference);
            referenceSubLayout = v.findViewById(R.id.llReferenceSubLayout);
            referenceIcon = v.findViewById(R.id.ivReference);
            answerStatusView = v.findViewById(R.id.tvAnsStatus);
            animationView = v.findViewById(R.id.animation_view);
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // returns the total number of options
    private int loadOptionsCount() {
        // This local count is what the method returns; onCreateView stores it in the field of the
        // same name.
        int optionsCount = 0;
        try {
            // setting 1st option
            if (question.has("Opt1") && question.isDataAvailable("Opt1")) {
                imageUrl1 = question.getString("Opt1");
                optionLabel1.setVisibility(View.VISIBLE);
                optionLayout1.setVisibility(View.VISIBLE);
                optionsCount++;
            }

            // setting 2nd option
            if (question.has("Opt2") && question.isDataAvailable("Opt2")) {
                imageUrl2 = question.getString("Opt2");
                optionLabel2.setVisibility(View.VISIBLE);
                optionLayout2.setVisibility(View.VISIBLE);
                optionsCount++;
            }

            // setting 3rd option
            if (question.has("Opt3") && question.isDataAvailable("Opt3")) {
                imageUrl3 = question.getString("Opt3");
                optionLabel3.setVisibility(View.VISIBLE);
                optionLayout3.setVisibility(View.VISIBLE);
                optionsCount++;
            }

            // setting 4th option
            if (question.has("Opt4") && question.isDataAvailable("Opt4")) {
                imageUrl4 = question.getString("Opt4");
                optionLabel4.setVisibility(View.VISIBLE);
               optionLayout4.setVisibility(View.VISIBLE);
                optionsCount++;
            }

            // setting 5th option
            if (question.has("Opt5") && question.isDataAvailable("Opt5")) {
                imageUrl5 = question.getString("Opt5");
                optionLabel5.setVisibility(View.VISIBLE);
                optionLayout5.setVisibility(View.VISIBLE);
                optionsCount++;
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "getOptionsCount catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT)
                        .show();
            }
        } finally {
            // Returning from finally means an exception stops the count at the options handled so
            // far instead of passing the error up, e.g. a failure on Opt3 returns 2.
            return optionsCount;
        }
    }

    // check whether the answer exists in answer list
    private boolean containsAnswer(JSONArray answers, String ans) {
        // Searches the JSON text of the array for the answer string, e.g. ["2","4"] becomes the
        // text ["2","4"], which contains "4".
        return answers.toString().contains(ans);
    }

    // set the right answer green
    private void showCorrectAnswer(String ans) {
        try {
            // Guards against calls made before correctAnswers is set.
            if (correctAnswers == null || correctAnswers.length() <= 0) {
                return;
            }

            // Strings other than "1" to "5" mark nothing.
            switch (ans) {
                case "1":
                    optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    break;
                case "2":
                    optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    break;
                case "3":
                    optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    break;
                case "4":
                    optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    break;
                case "5":
                    optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    break;
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // display the wrong answer
    private void showWrongAnswer(String ans) {
        try {
            // Answers that are empty or in the correct list are left alone, so a correct option
            // keeps the green mark that showCorrectAnswer gave it.
            if (correctAnswers == null || correctAnswers.length() <= 0
                    || ans == null || ans.isEmpty() || containsAnswer(correctAnswers, ans)) {
                // no need to display a wrong answer
                return;
            }

            switch (ans) {
                case "1":
                    optionIcon1.setBackgroundResource(R.drawable.ic_wrong_answ);
                    break;
                case "2":
                    optionIcon2.setBackgroundResource(R.drawable.ic_wrong_answ);
                    break;
                case "3":
                    optionIcon3.setBackgroundResource(R.drawable.ic_wrong_answ);
                    break;
                case "4":
                    optionIcon4.setBackgroundResource(R.drawable.ic_wrong_answ);
                    break;
                case "5":
                    optionIcon5.setBackgroundResource(R.drawable.ic_wrong_answ);
                    break;
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "setWrongAns1 catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // to show the reference
    private void showReference() {
        try {
            if (question.has("SolutionInfo") &&
                    question.isDataAvailable("SolutionInfo")) {
                String reference = question.getString("SolutionInfo");
                if (reference != null && !reference.isEmpty()) {
                    // In practice mode the panel shows only the solution text; the sub-layout
                    // holding the verdict icon and status is hidden.
                    referenceLayout.setVisibility(View.VISIBLE);
                    referenceSubLayout.setVisibility(View.GONE);
                    referenceWebView.getSettings().setJavaScriptEnabled(true);
                    referenceWebView.loadDataWithBaseURL(null, "Reference :- " + reference, "text/html", "UTF-8", null);
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "displayReferencePracticeMode catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // to retrieve the submitted answers
    private JSONArray getSubmittedAnswers() {
        // Stays null when there is no host answer or no SubmittedAnswer entry, or when an
        // exception occurs; an entry that exists but is empty gives an empty array instead.
        JSONArray answers = null;
        try {
            JSONObject currAnswerMap = null;
            if (callSource.equals("TestAct")) {
                currAnswerMap = testActivity.getCurrentAnswer();
            } else if (callSource.equals("ViewSolutionsAct")) {
                currAnswerMap = solutionsActivity.getCurrentAnswer();
            }
            if (currAnswerMap != null && currAnswerMap.has("SubmittedAnswer") &&
                    !currAnswerMap.isNull("SubmittedAnswer")) {
                JSONArray submittedAnswers = currAnswerMap.getJSONArray("SubmittedAnswer");
                answers = new JSONArray();
                if (submittedAnswers != null && submittedAnswers.length() > 0) {
                    for (int i = 0; i < submittedAnswers.length(); i++) {
                        // Null entries are dropped, so positions close up, e.g. ["1", null, "3"]
                        // becomes ["1","3"].
                        if (!submittedAnswers.isNull(i))
                            answers.put((String) submittedAnswers.get(i));
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Returning from finally means any exception ends in the value built so far rather
            // than an error, and the empty catch block logs nothing.
            return answers;
        }
    }

    //to compare the correct answers with the submitted answers
    final void compareAnswers() {
        try {
            if (correctAnswers == null || correctAnswers.length() <= 0) {
                return;
            }

            JSONArray submittedAnswers = getSubmittedAnswers();
            if (submittedAnswers!=null && submittedAnswers.length()>0) {
                if (correctAnswers.length() == submittedAnswers.length()) {
                    // display correct answers
                    for (int i = 0; i < correctAnswers.length(); i++) {
                        showCorrectAnswer(correctAnswers.getString(i));
                    }

                    // display wrong answers
                    for (int i = 0; i < submittedAnswers.length(); i++) {
                        showWrongAnswer((String) submittedAnswers.get(i));
                    }

                    answersMatched = true;

                    // display ref layout and solution
                    showReference();
                }

                // display animation
                if (correctAnswers.toString().equals(submittedAnswers.toString())) {
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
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
