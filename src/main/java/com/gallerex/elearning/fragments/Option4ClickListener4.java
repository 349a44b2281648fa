/*
 * Handles a click on the fourth answer option of the question fragment. The choice is stored at
 * index 3 of the shared answerBuffer as "4", and the whole buffer is passed to
 * quizActivity.recordAnswer. In practice mode the option is set once and showPracticeAnswers
 * follows. In evaluation mode the option toggles on its own.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class Option4ClickListener4 implements View.OnClickListener {
    /**
     * The listener keeps no state; it reads and writes only through this fragment.
     */
    final QuestionOfTheDayFragment fragment;
    Option4ClickListener4(QuestionOfTheDayFragment f){fragment=f;
    }
    @Override
    public void onClick(View view) {
        try{
            // An exam mode equal to neither string resource makes the click do nothing.
            if(fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))){
                // Once practice answers have been applied, further clicks have no effect.
                if(fragment.answersApplied){
                    return;
                }
                fragment.optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                fragment.optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                fragment.answerBuffer.put(3,"4");
                fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                fragment.showPracticeAnswers();
            }else if(fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))){
                JSONObject currentAnswer = fragment.quizActivity.getCurrentAnswer();
                // With no stored answer, the option is selected without looking at its current
                // state.
                if(currentAnswer==null){
                    fragment.optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(3,"4");
                    fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                }else{
                    // A stored, non-empty SubmittedAnswer replaces the buffer, so the toggle works
                    // from saved data.
                    if(currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")){
                        JSONArray submittedAnswer = currentAnswer.getJSONArray("SubmittedAnswer");
                        if(submittedAnswer!=null && submittedAnswer.length()>0){
                            fragment.answerBuffer = submittedAnswer;
                        }
                    }
                    boolean answered = false;
                    // The option is selected only when index 3 equals "4". A non-string value
                    // throws on the cast and lands in the catch.
                    if(!fragment.answerBuffer.isNull(3) && "4".equals((String) fragment.answerBuffer.get(3))){
                        answered = true;
                    }
                    // Only index 3 flips. Example: with optionCount 4, the buffer
                    // [null,null,null,null] becomes [null,null,null,"4"].
                    if(fragment.optionCount>2 && fragment.optionCount<6){
                        if(answered){
                            fragment.optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(3, null);
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }else{
                            fragment.optionFourIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionFourLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(3,"4");
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }
                    }else{
                        // Counts of 0, 1, 2, or 6 and above end here with only a toast, and
                        // nothing is recorded.
                        Toast.makeText(fragment.context,fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch(Exception e){
            // Errors are shown only while the fragment is attached, since getString needs an
            // attached fragment.
            if(fragment.isAdded()){
                LogUtils.logError(fragment.TAG, "llOpt4 onClick *=="+e);
                Toast.makeText(fragment.context,fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
