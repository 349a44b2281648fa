/*
 * Handles a click on the third answer option of the question fragment. The choice is stored at
 * index 2 of the shared answerBuffer as "3", and the whole buffer is sent through
 * quizActivity.recordAnswer. In practice mode the option is set once and showPracticeAnswers
 * follows. In evaluation mode the option toggles independently of the others.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class Option3ClickListener2 implements View.OnClickListener {
    /**
     * All state comes from this fragment; the listener only holds the reference.
     */
    final QuestionOfTheDayFragment fragment;
    Option3ClickListener2(QuestionOfTheDayFragment f){fragment=f;
    }
    @Override
    public void onClick(View view) {
        try{
            // An exam mode matching neither string resource makes the click a no-op.
            if(fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))){
                // Clicks are ignored once practice answers have been applied.
                if(fragment.answersApplied){
                    return;
                }
                fragment.optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                fragment.optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                fragment.answerBuffer.put(2,"3");
                fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                fragment.showPracticeAnswers();
            }else if(fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))){
                JSONObject currentAnswer = fragment.quizActivity.getCurrentAnswer();
                // With no stored answer, the option is selected without checking its current
                // state.
                if(currentAnswer==null){
                    fragment.optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(2,"3");
                    fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                }else{
                    // A stored, non-empty SubmittedAnswer becomes the buffer, so toggling starts
                    // from saved data.
                    if(currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")){
                        JSONArray submittedAnswer = currentAnswer.getJSONArray("SubmittedAnswer");
                        if(submittedAnswer!=null && submittedAnswer.length()>0){
                            fragment.answerBuffer = submittedAnswer;
                        }
                    }
                    boolean answered = false;
                    // The option is selected only when index 2 equals "3". A non-string entry
                    // throws on the cast and is handled by the catch.
                    if(!fragment.answerBuffer.isNull(2) && "3".equals((String) fragment.answerBuffer.get(2))){
                        answered = true;
                    }
                    // Only index 2 changes here. Example: with optionCount 5, the buffer
                    // [null,"2","3"] becomes [null,"2",null].
                    if(fragment.optionCount>2 && fragment.optionCount<6){
                        if(answered){
                            fragment.optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(2, null);
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }else{
                            fragment.optionThreeIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionThreeLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(2,"3");
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }
                    }else{
                        // There is no two-option branch, so optionCount 2 also ends here, along
                        // with 0, 1, and 6 and above, and nothing is recorded.
                        Toast.makeText(fragment.context,fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch(Exception e){
            // Errors are reported only while the fragment is attached, since getString requires
            // attachment.
            if(fragment.isAdded()){
                LogUtils.logError(fragment.TAG, "llOpt3 onClick *=="+e);
                Toast.makeText(fragment.context,fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
