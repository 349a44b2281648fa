/*
 * Shows one free-text question either during a test or while reviewing solutions; the callFrom
 * argument picks the host activity. onCreateView binds the views, renders the question HTML in a
 * WebView, and shows the shared paragraph when the question links to one. It then fills the answer
 * box from the host's current answer. In a test, DescriptiveAnswerWatcher copies edits into the
 * answers field and reports them to testActivity. In solution review the box is disabled and any
 * SolutionInfo reference is displayed.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionDescriptiveFragment extends Fragment implements Marker {

    static final String TAG = "com.gallerex.elearning.fragments.ja";
    Context context;
    WebView questionView;
    TextView questionNoView;
    ParseObject question;

    String callFrom = "";
    /**
     * Only one of testActivity and solutionsActivity is set, according to callFrom; the other
     * stays null.
     */
    TestAct testActivity;
    /**
     * Slot 0 holds the typed answer; DescriptiveAnswerWatcher writes into this array directly.
     */
    JSONArray answers;
    EditText answerInput;
    ViewSolutionsAct solutionsActivity;
    LinearLayout commonDataLayout;
    ReadMoreTextView paragraphView;
    TextView indexView;
    LinearLayout referenceLayout;
    WebView referenceView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = null;
        try {

            rootView = inflater.inflate(R.layout.frag_question_descriptive, container, false);
            // Views are bound first because every later step, including the error paths, reads
            // them.
            bindViews(rootView);

            context = getContext();
            answers = new JSONArray();

            Bundle args = getArguments();
            if (args != null) {
                callFrom = args.getString("callFrom");
                if (args.containsKey("quesObj")) {
                    question = args.getParcelable("quesObj");
                }
            }
            // Without a question object nothing can be shown; returning null leaves the fragment
            // with no view.
            if (question == null) {
                if (isAdded()) {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                return null;
            }
            // The cast assumes the hosting activity really is the class that callFrom names.
            if( callFrom.equals("TestAct") ){
                testActivity = (TestAct) getActivity();
            }else if( callFrom.equals("ViewSolutionsAct") ){
                solutionsActivity = (ViewSolutionsAct) getActivity();;
            }

            // Show para data if avaialable
           if( question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr") ){
               ParseObject paraObj = question.getParseObject("CommonDataPtr");
               if( paraObj != null ){
                   if( testActivity != null ) {
                       // The label reads position/total; for example, a para index of 2 and a
                       // TotalQuestion of 5 show "2/5".
                       indexView.setText(testActivity.getParaIndex() + "/" + paraObj.getInt("TotalQuestion"));
                   }else if( solutionsActivity != null ) {
                       indexView.setText(solutionsActivity.getParaIndex() + "/" + paraObj.getInt("TotalQuestion"));
                   }
                   paragraphView.setText(Html.fromHtml(paraObj.getString("Paragraph")));
                   commonDataLayout.setVisibility(View.VISIBLE);
               }
           }

            questionView.getSettings().setJavaScriptEnabled(true);
            questionView.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);

            // Set on text change answers
            if( callFrom.equals("TestAct") ){
                // The watcher is attached before the saved answer is restored below, so setText
                // also fires it and re-saves that answer.
                answerInput.addTextChangedListener(new DescriptiveAnswerWatcher(this));
            }

            // Read Previously answered data
            JSONObject jMap = null;
            if( callFrom.equals("TestAct") ){
                jMap = testActivity.getCurrentAnswer();
            }else if( callFrom.equals("ViewSolutionsAct") ) {
                questionNoView.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the question number into text, so setText does not
                // treat a number as a resource id.
                questionNoView.setText(""+solutionsActivity.getCurrentQuestionNo());
                jMap = solutionsActivity.getCurrentAnswer();
            }
            // Only the first element of SubmittedAnswer is used as the descriptive answer.
            if( jMap != null && jMap.has("SubmittedAnswer") && !jMap.isNull("SubmittedAnswer")){
                JSONArray savedAnswer = jMap.getJSONArray("SubmittedAnswer");
                if( savedAnswer.length() > 0 ) {
                    answerInput.setText(savedAnswer.getString(0));
                }
            }

            // Adjust views if calling from solutions act
            if( callFrom.equals("ViewSolutionsAct") ) {
                // In review mode no watcher is attached, and disabling the box blocks edits as
                // well.
                answerInput.setEnabled(false);

                if( question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")){
                    String referenceAns = question.getString("SolutionInfo");
                    if( referenceAns != null && !referenceAns.isEmpty() ){
                        referenceView.getSettings().setJavaScriptEnabled(true);
                        // The reference is rendered as HTML with a label prefixed, and its layout
                        // is shown only when the text is non-empty.
                        referenceView.loadDataWithBaseURL(null, "Reference :- "+referenceAns, "text/html", "UTF-8", null);
                        referenceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Finds every view by id; onCreateView calls this before it touches any of them.
     */
    public void bindViews(View rootView) {
        try {
            questionView = rootView.findViewById(R.id.wvQues);
            referenceView = rootView.findViewById(R.id.wvReference);
            questionNoView = rootView.findViewById(R.id.tvQuesNo);
            answerInput = rootView.findViewById(R.id.edtDesciptive);
            commonDataLayout = rootView.findViewById(R.id.llCommonData);
            indexView = rootView.findViewById(R.id.tvQuestIndex);
            paragraphView = rootView.findViewById(R.id.rmtvParagraph);
            referenceLayout = rootView.findViewById(R.id.llReference);
        } catch (Exception e) {
            if( isAdded()) {
                LogUtils.logError(TAG, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
