/*
 * Handles a click on the first answer option of the question fragment. The choice is written into
 * the fragment's shared answerBuffer, and the whole buffer is passed to quizActivity.recordAnswer.
 * Option n uses buffer index n-1 and the string "n", and the sibling option listeners follow the
 * same layout. In practice mode the option is selected once and the answers are then shown. In
 * evaluation mode the option toggles, and the choice becomes exclusive when exactly two options
 * exist.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class Option1ClickListener2 implements View.OnClickListener {
    /**
     * All state used here lives on this fragment: mode, flags, option count, views and the answer
     * buffer. The listener keeps none of its own.
     */
    final QuestionOfTheDayFragment fragment;
    Option1ClickListener2(QuestionOfTheDayFragment f){fragment=f;
    }
    @Override
    public void onClick(View view) {
        try{
            // The mode is compared with string resources, so a mode that matches neither resource
            // leaves the click with no effect.
            if(fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))){
                // Once answers have been applied in practice mode, further clicks are ignored, so
                // the first pick stands.
                if(fragment.answersApplied){
                    return;
                }
                fragment.optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                fragment.optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                // Practice mode only sets, never clears, so index 0 holds "1" from now on.
                fragment.answerBuffer.put(0,"1");
                fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                fragment.showPracticeAnswers();
            }else if(fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))){
                JSONObject currentAnswer = fragment.quizActivity.getCurrentAnswer();
                // With no stored answer, the option is simply selected, with no toggle and no
                // clearing of other options.
                if(currentAnswer==null){
                    fragment.optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(0,"1");
                    fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                }else{
                    // A stored, non-empty SubmittedAnswer replaces the buffer, so the toggle below
                    // starts from the saved state. An empty array keeps the current buffer.
                    if(currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")){
                        JSONArray submittedAnswer = currentAnswer.getJSONArray("SubmittedAnswer");
                        if(submittedAnswer!=null && submittedAnswer.length()>0){
                            fragment.answerBuffer = submittedAnswer;
                        }
                    }
                    boolean answered = false;
                    // The option counts as selected only when index 0 holds exactly "1"; null or
                    // any other value counts as unselected. A non-string entry makes the cast
                    // throw, and control moves to the catch.
                    if(!fragment.answerBuffer.isNull(0) && "1".equals((String) fragment.answerBuffer.get(0))){
                        answered = true;
                    }
                    // With three to five options, each option acts as an independent checkbox and
                    // only index 0 changes. Example: with optionCount 4, the buffer ["1",null,"3"]
                    // becomes [null,null,"3"].
                    if(fragment.optionCount>2 && fragment.optionCount<6){
                        if(answered){
                            fragment.optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(0, null);
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }else{
                            fragment.optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(0,"1");
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }
                    }else if(fragment.optionCount==2){
                        // With exactly two options, selecting one clears the other
                        if(answered){
                            fragment.optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(0, null);
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }else{
                            fragment.optionOneIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionOneLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(0,"1");
                            // Example: with optionCount 2 and buffer [null,"2"], clicking option
                            // one gives ["1",null] and greys option two.
                            fragment.optionTwoIcon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionTwoLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(1,null);
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }
                    }else{
                        // Counts of 0, 1, or 6 and above reach here, and nothing is recorded.
                        Toast.makeText(fragment.context,fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch(Exception e){
            // Errors are reported only while the fragment is attached, since getString needs an
            // attached fragment; otherwise they are dropped.
            if(fragment.isAdded()){
                LogUtils.logError(fragment.TAG, "llOpt1 onClick *=="+e);
                Toast.makeText(fragment.context,fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
