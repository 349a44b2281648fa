/*
 * Shows one multiple-choice question with up to five text options, inside either a test screen or
 * a solutions screen, as the callFrom argument chooses. onCreateView reads the question and its
 * answer key from the arguments, fills the views through bindViews and bindOptions, and then
 * colours the options. In a test it restores the stored answer from the host activity and, in
 * practice mode, checks it at once through evaluateAnswers. In the solutions screen it marks the
 * key green and wrong picks red, and shows a verdict banner. The marking helpers share the
 * answer-key field and the option views, so bindViews and the key lookup must run before them.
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

import com.airbnb.lottie.LottieAnimationView;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class McqTextQuestionFragment extends Fragment implements Marker {

static final String TAG = "com.gallerex.elearning.fragments.va";
/**
 * Holds what bindOptions returns: the number of option fields present on the question, not the
 * highest option position.
 */
int optionCount = 0;

LinearLayout commonDataLayout,referenceLayout,referenceSubLayout,optionLayout1, optionLayout2, optionLayout3, optionLayout4,optionLayout5;

TextView questionNumber,answerStatus,questionIndex,optionText1, optionText2, optionText3, optionText4, optionText5,optionLabel1,optionLabel2,optionLabel3, optionLabel4, optionLabel5;

LottieAnimationView animationView;

ImageView referenceIcon,optionIcon1,optionIcon2,optionIcon3,optionIcon4,optionIcon5;

WebView questionWebView, referenceWebView;
ReadMoreTextView paragraphText;

/**
 * Comes from the parcelable "quesObj" argument; onCreateView returns no view when it is missing.
 */
ParseObject question;
Context context;
/**
 * Only one of testActivity and solutionsActivity gets set, matching callFrom; the other stays
 * null.
 */
TestAct testActivity;
ViewSolutionsAct solutionsActivity;
JSONArray answerBuffer;
/**
 * callFrom picks the host branch ("TestAct" or "ViewSolutionsAct"); examMode is compared against
 * the practice-mode and evaluation-mode strings.
 */
String callFrom = "",examMode="";
/**
 * Set true by evaluateAnswers once the submitted list and the key have the same length and both
 * have been marked.
 */
boolean answersMatched = false;
/**
 * Answer key read from "CorrectAnswer"; the switch cases expect option numbers "1" to "5" as
 * strings. It is non-empty whenever onCreateView gets past the key check.
 */
private JSONArray correctAnswers = null;

/**
 * Caches every view reference from the inflated layout; the marking helpers write straight to
 * these fields, so this must run first.
 */
public void bindViews(View view) {
try {
questionWebView = view.findViewById(R.id.wvQues);
referenceWebView = view.findViewById(R.id.wvReference);
questionNumber=view.findViewById(R.id.tvQuesNo);
optionText1 = view.findViewById(R.id.tvAnsOpt1);
optionLayout1 = view.findViewById(R.id.llOpt1);
optionIcon1=view.findViewById(R.id.ivOpt1);
optionLabel1=view.findViewById(R.id.tvLable1);
optionText2 = view.findViewById(R.id.tvAnsOpt2);
optionLayout2 = view.findViewById(R.id.llOpt2);
optionIcon2=view.findViewById(R.id.ivOpt2);
optionLabel2=view.findViewById(R.id.tvLable2);
optionText3 = view.findViewById(R.id.tvAnsOpt3);
optionLayout3 = view.findViewById(R.id.llOpt3);
optionIcon3=view.findViewById(R.id.ivOpt3);
optionLabel3=view.findViewById(R.id.tvLable3);
optionText4 = view.findViewById(R.id.tvAnsOpt4);
optionLayout4 = view.findViewById(R.id.llOpt4);
optionIcon4=view.findViewById(R.id.ivOpt4);
optionLabel4=view.findViewById(R.id.tvLable4);
optionText5 = view.findViewById(R.id.tvAnsOpt5);
optionLayout5 = view.findViewById(R.id.llOpt5);
optionIcon5=view.findViewById(R.id.ivOpt5);
optionLabel5=view.findViewById(R.id.tvLable5);
commonDataLayout=view.findViewById(R.id.llCommonData);
questionIndex=view.findViewById(R.id.tvQuestIndex);
paragraphText=view.findViewById(R.id.rmtvParagraph);
referenceLayout=view.findViewById(R.id.llReference);
referenceSubLayout=view.findViewById(R.id.llReferenceSubLayout);
referenceIcon=view.findViewById(R.id.ivReference);
answerStatus=view.findViewById(R.id.tvAnsStatus);
animationView=view.findViewById(R.id.animation_view);
} catch (Exception e) {
if (isAdded()) {
LogUtils.logError(TAG, "viewBind e *==" + e);
Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
}
}
}

@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
super.onCreateOptionsMenu(menu, inflater);
// Drops every item in the menu handed to this callback, so no menu options remain for this screen.
menu.clear();
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
View view = null;
try {
view = inflater.inflate(R.layout.frag_question_mcqtext, container, false);
bindViews(view);
context = getContext();
// The Lottie animation stays hidden and stopped until evaluateAnswers finds an exact match.
animationView.setVisibility(View.GONE);
animationView.cancelAnimation();
answerBuffer = new JSONArray();
Bundle bundle = getArguments();
if (bundle != null) {
callFrom = bundle.getString("callFrom");
if (bundle.containsKey("quesObj")) {
question = bundle.getParcelable("quesObj");
}
if(bundle.containsKey("examMode")){
examMode=bundle.getString("examMode");
}
}

// Without a question, or without a non-empty key, nothing can be shown or marked, so no view is
// returned and the fragment stays empty.
if (question == null) {
if (isAdded())
Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
return null;
}
if (question.has("CorrectAnswer") && question.isDataAvailable("CorrectAnswer")) {
correctAnswers = question.getJSONArray("CorrectAnswer");
}
if (correctAnswers == null || correctAnswers.length() == 0) {
if (isAdded())
Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
return null;
}

// Casts the host according to callFrom so that later steps can ask it for the stored answer and
// the indexes.
if (callFrom.equals("TestAct")) {
testActivity = (TestAct) getActivity();
} else if (callFrom.equals("ViewSolutionsAct")) {
solutionsActivity = (ViewSolutionsAct) getActivity();
}

// "CommonDataPtr" links a shared passage; for example, a paragraph index of 2 and a TotalQuestion
// of 5 show "2/5" above the passage text.
if (question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr")) {
ParseObject parsePara = question.getParseObject("CommonDataPtr");
if (parsePara != null) {
if(testActivity!=null) {
questionIndex.setText(testActivity.getParaIndex() + "/" + parsePara.getInt("TotalQuestion"));
}else if(solutionsActivity!=null){
questionIndex.setText(solutionsActivity.getParaIndex() + "/" + parsePara.getInt("TotalQuestion"));
}
paragraphText.setText(Html.fromHtml(parsePara.getString("Paragraph")));
commonDataLayout.setVisibility(View.VISIBLE);
}
}
// JavaScript is enabled so scripts inside the question HTML can run; the HTML is loaded with no
// base URL.
questionWebView.getSettings().setJavaScriptEnabled(true);
LogUtils.logInfo(TAG, "urlll*==" + question.getString("QuesTitle"));
questionWebView.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);
optionCount = bindOptions();

// Options are clickable only in a test; the solutions screen leaves them read-only.
if (callFrom.equals("TestAct")) {
optionLayout1.setOnClickListener(new OptionOneClickListener2(this));
optionLayout2.setOnClickListener(new OptionTwoClickListener2(this));
optionLayout3.setOnClickListener(new OptionThreeClickListener2(this));
optionLayout4.setOnClickListener(new OptionFourClickListener(this));
optionLayout5.setOnClickListener(new OptionFiveClickListener(this));
}

if (callFrom.equals("TestAct")) {
JSONObject currentAnswer = testActivity.getCurrentAnswer();
if (currentAnswer != null && currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")) {
// This local correctAnswers holds the submitted answers and hides the field of the same name
// inside this block.
JSONArray correctAnswers = currentAnswer.getJSONArray("SubmittedAnswer");
if (correctAnswers != null && correctAnswers.length() > 0) {
// The check is positional: entry i must equal "i+1". So ["1","","3"] marks options 1 and 3 and
// leaves option 2 plain. A non-string entry throws ClassCastException, which the outer catch
// reports.
if (!correctAnswers.isNull(0) && ((String) correctAnswers.get(0)).equals("1")) {
// Both modes give a picked option the same green style; any other examMode leaves it plain.
if(examMode.equals(context.getString(R.string.str_pract_mode))) {
optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}
}
if (correctAnswers.length() > 1 && !correctAnswers.isNull(1) && ((String) correctAnswers.get(1)).equals("2")) {
if(examMode.equals(context.getString(R.string.str_pract_mode))) {
optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}
}
if (correctAnswers.length() > 2 && !correctAnswers.isNull(2) && ((String) correctAnswers.get(2)).equals("3")) {
if(examMode.equals(context.getString(R.string.str_pract_mode))) {
optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}
}
if (correctAnswers.length() > 3 && !correctAnswers.isNull(3) && ((String) correctAnswers.get(3)).equals("4")) {
if(examMode.equals(context.getString(R.string.str_pract_mode))) {
optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}
}
if (correctAnswers.length() > 4 && !correctAnswers.isNull(4) && ((String) correctAnswers.get(4)).equals("5")) {
if(examMode.equals(context.getString(R.string.str_pract_mode))) {
optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}else if(examMode.equals(context.getString(R.string.str_eval_mode))) {
optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
}
}
// Only practice mode grades the restored answer straight away.
if(examMode.equals(context.getString(R.string.str_pract_mode))) {
evaluateAnswers();
}
}
}
} else if (callFrom.equals("ViewSolutionsAct")) {
questionNumber.setVisibility(View.VISIBLE);
questionNumber.setText(""+solutionsActivity.getCurrentQuestionNo());
// Every key entry is painted green first, so that the red marking below can overwrite only the
// wrong picks.
if (correctAnswers != null && correctAnswers.length() > 0) {
for (int i=0;i<correctAnswers.length();i++) {
markCorrectAnswer(correctAnswers.getString(i));
}
}
// This local also hides the field, which is why the key is reached below as this.correctAnswers.
JSONArray correctAnswers = getSubmittedAnswers();
if (correctAnswers != null && correctAnswers.length() > 0) {
boolean isCorrect = true;

// A pick missing from the key turns its option red and clears isCorrect; for example, key ["2"]
// and picks ["2","5"] paint option 5 red.
for (int i = 0; i < correctAnswers.length(); i++) {
String answer = (String) correctAnswers.get(i);
if (this.correctAnswers != null && this.correctAnswers.length() > 0
&& answer != null && !answer.isEmpty() && !listContains(this.correctAnswers, answer)) {
isCorrect = false;
switch (answer) {
case "1":
optionIcon1.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;
case "2":
optionIcon2.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "3":
optionIcon3.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "4":
optionIcon4.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "5":
optionIcon5.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;
}
}
}
// The correct banner needs no wrong pick and an equal count. Key ["2","4"] with picks ["2"] has no
// red option, but 2 differs from 1, so the incorrect banner shows.
if (isCorrect && this.correctAnswers.length() == correctAnswers.length()) {

referenceLayout.setVisibility(View.VISIBLE);
referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_green);
referenceIcon.setBackgroundResource(R.drawable.checkbox_green);
answerStatus.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
answerStatus.setText(context.getResources().getString(R.string.lbl_your_answ_is_correct));
} else {
referenceLayout.setVisibility(View.VISIBLE);
referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_red);
referenceIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
answerStatus.setTextColor(context.getResources().getColor(R.color.clr7));
answerStatus.setText(context.getResources().getString(R.string.lbl_your_answ_incorrect));
}

} else {
// A null or empty submitted list shows the banner with the not-answered text and leaves its
// default styling.
referenceLayout.setVisibility(View.VISIBLE);
answerStatus.setText(context.getResources().getString(R.string.lbl_you_did_not_answered));
}

// In the solutions screen, the solution HTML is shown whenever it is present and non-empty,
// prefixed with "Reference :- ".
if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
String solnInfo = question.getString("SolutionInfo");
if (solnInfo != null && !solnInfo.isEmpty()) {

referenceWebView.getSettings().setJavaScriptEnabled(true);
referenceWebView.loadDataWithBaseURL(null, "Reference :- " + solnInfo, "text/html", "UTF-8", null);
}
}
}
} catch (Exception e) {
if (isAdded()) {
LogUtils.logError(TAG, "onCreateView catch e *== " + e);
Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
}
}
return view;
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
super.onViewCreated(view, savedInstanceState);
}

/**
 * Marks the options only when the submitted list and the key have the same length. Key ["1","3"]
 * with picks ["3","1"] turns both options green, none red, sets answersMatched and shows the
 * reference. The animation is skipped because the JSON texts differ in order. When the lengths
 * differ, nothing is marked.
 */
final void evaluateAnswers() {
try {

if (correctAnswers != null && correctAnswers.length() > 0) {
JSONArray submittedAnswer = getSubmittedAnswers();
if (submittedAnswer != null && submittedAnswer.length() > 0) {
if (correctAnswers.length() == submittedAnswer.length()) {

for (int i=0;i<correctAnswers.length();i++) {
markCorrectAnswer(correctAnswers.getString(i));
}
for (int i=0;i<submittedAnswer.length();i++) {
markWrongAnswer((String)submittedAnswer.get(i));
}
answersMatched = true;
showReference();
}

// A plain text comparison of the two arrays, so both order and formatting must match exactly.
if(correctAnswers.toString().equals(submittedAnswer.toString())){
animationView.setVisibility(View.VISIBLE);
animationView.playAnimation();
}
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
 * Values outside "1" to "5" leave the views unchanged; a null value makes the String switch throw
 * NullPointerException, which is caught below.
 */
private void markCorrectAnswer(String answer) {
try {
if (correctAnswers != null && correctAnswers.length() > 0) {

switch (answer) {
case "1":
optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
break;

case "2":
optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
break;

case "3":
optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
break;

case "4":
optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
break;

case "5":
optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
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

private void markWrongAnswer(String answer) {
try {
// Only non-empty picks that listContains cannot find in the key turn red; correct picks keep the
// green style from markCorrectAnswer.
if (correctAnswers != null && correctAnswers.length() > 0 && answer != null && !answer.isEmpty() && !listContains(correctAnswers, answer)) {

switch (answer) {
case "1":
optionIcon1.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "2":
optionIcon2.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "3":
optionIcon3.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "4":
optionIcon4.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;

case "5":
optionIcon5.setBackgroundResource(R.drawable.ic_wrong_answ);
optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
break;
}
}
} catch (Exception e) {
if (isAdded()) {
LogUtils.logError(TAG, "setWrongAns1 catch e *== " + e);
Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
}
}
}

/**
 * Searches the array's JSON text for the answer as a substring; for example, key ["1","3"]
 * serialises to text that contains "3".
 */
private boolean listContains(JSONArray correctAnswers, String submittedAnswer) {
return correctAnswers.toString().contains(submittedAnswer);
}

/**
 * Hides the sub-layout and loads the solution into the reference view; does nothing when
 * SolutionInfo is absent or empty.
 */
private void showReference() {
try {
if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {

String solutionInfo = question.getString("SolutionInfo");
if (solutionInfo != null && !solutionInfo.isEmpty()) {
referenceLayout.setVisibility(View.VISIBLE);
referenceSubLayout.setVisibility(View.GONE);
referenceWebView.getSettings().setJavaScriptEnabled(true);
referenceWebView.loadDataWithBaseURL(null, "Reference :- " + solutionInfo, "text/html", "UTF-8", null);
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
 * Returns null when there is no current answer or the SubmittedAnswer checks fail. Otherwise it
 * returns a new list, which can be empty. Entries for which isNull(i) is true are left out.
 */
private JSONArray getSubmittedAnswers() {
// Reads the stored answer again from whichever host callFrom selected, on every call.
JSONArray submittedAnswers = null;
try {
JSONObject currentAnswer = null;
if (callFrom.equals("TestAct")) {
currentAnswer = testActivity.getCurrentAnswer();
} else if (callFrom.equals("ViewSolutionsAct")) {
currentAnswer = solutionsActivity.getCurrentAnswer();
}
if (currentAnswer != null &&
currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")){
JSONArray userSubmittedAnswers = currentAnswer.getJSONArray("SubmittedAnswer");
submittedAnswers = new JSONArray();
if (userSubmittedAnswers != null && userSubmittedAnswers.length() > 0) {
for (int i=0;i< userSubmittedAnswers.length();i++) {
if (!userSubmittedAnswers.isNull(i)) {
submittedAnswers.put((String) userSubmittedAnswers.get(i));
}
}
}
}

} catch (Exception e) {
// whatever was collected before the failure is returned
}
return submittedAnswers;
}
/**
 * Fills and reveals each option whose field is present, counting only those. With Opt1, Opt2 and
 * Opt4 present the result is 3, and option 3's views stay as the layout left them.
 */
private int bindOptions() {
int count = 0;
try {
if (question.has("Opt1") &&
question.isDataAvailable("Opt1")) {
optionText1.setText(Html.fromHtml(question.getString("Opt1")));
optionLabel1.setVisibility(View.VISIBLE);
optionLayout1.setVisibility(View.VISIBLE);
// Opt1 is the first field checked, so the count starts at one here rather than being incremented.
count = 1;

}

if (question.has("Opt2") &&
question.isDataAvailable("Opt2")) {
optionText2.setText(Html.fromHtml(question.getString("Opt2")));
optionLabel2.setVisibility(View.VISIBLE);
optionLayout2.setVisibility(View.VISIBLE);
count = count + 1;
}

if (question.has("Opt3") &&
question.isDataAvailable("Opt3")) {
optionText3.setText(Html.fromHtml(question.getString("Opt3")));
optionLabel3.setVisibility(View.VISIBLE);
optionLayout3.setVisibility(View.VISIBLE);
count = count + 1;
}

if (question.has("Opt4") &&
question.isDataAvailable("Opt4")) {
optionText4.setText(Html.fromHtml(question.getString("Opt4")));
optionLabel4.setVisibility(View.VISIBLE);
optionLayout4.setVisibility(View.VISIBLE);
count = count + 1;
}
if (question.has("Opt5") &&
question.isDataAvailable("Opt5")) {
optionText5.setText(Html.fromHtml(question.getString("Opt5")));
optionLabel5.setVisibility(View.VISIBLE);
optionLayout5.setVisibility(View.VISIBLE);
count = count + 1;
}

return count;
} catch (Exception e) {
if (isAdded()) {
LogUtils.logError(TAG, "getOptionsCount catch e *== " + e);
Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
}
} finally {
// any failure, also while reporting, still yields the options counted so far
return count;
}
}
}
