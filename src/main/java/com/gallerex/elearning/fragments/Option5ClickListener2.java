/*
 * Updates option five of the question in QuestionOfTheDayFragment and passes the whole
 * answerBuffer to quizActivity.recordAnswer after every change. In practice mode a click selects
 * the option once and reveals the answers. In evaluation mode a click first reloads any stored
 * submission from getCurrentAnswer, then flips the option between selected and cleared. The
 * fragment's examMode, answersApplied, answerBuffer and optionCount are read on every click, and
 * examMode must be set before the first one.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on option five. Slot 4 of answerBuffer holds "5" while option five is selected
 * and null otherwise.
 */
class Option5ClickListener2 implements View.OnClickListener {
    final QuestionOfTheDayFragment fragment;
    Option5ClickListener2(QuestionOfTheDayFragment f){fragment=f;
    }
    @Override
    public void onClick(View view) {
        try{
            // In practice mode one click picks the option and shows the answers. In evaluation
            // mode each click toggles it.
            if(fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))){
                // Once answers are applied, clicks are ignored, so the first practice pick is
                // final.
                if(fragment.answersApplied){
                    return;
                }
                fragment.optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                fragment.optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                // Index 4 is option five's slot. A put past the array's end pads the missing slots
                // with nulls, so lower options stay unselected.
                fragment.answerBuffer.put(4,"5");
                // The answer is recorded before showPracticeAnswers runs, so the stored answer
                // already includes option five when the answers are revealed.
                fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                fragment.showPracticeAnswers();
            }else if(fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))){
                JSONObject currentAnswer = fragment.quizActivity.getCurrentAnswer();
                // With nothing stored for this question the click can only select. Neither the
                // toggle nor the option-count check applies on this path.
                if(currentAnswer==null){
                    fragment.optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(4,"5");
                    fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                }else{
                    // A stored non-empty SubmittedAnswer replaces the buffer before the toggle. A
                    // missing, null or empty list keeps the current buffer.
                    if(currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")){
                        JSONArray submittedAnswer = currentAnswer.getJSONArray("SubmittedAnswer");
                        if(submittedAnswer!=null && submittedAnswer.length()>0){
                            // From here on, puts edit the array taken from currentAnswer, not a
                            // copy of it.
                            fragment.answerBuffer = submittedAnswer;
                        }
                    }
                    boolean answered = false;
                    // Only the exact string "5" counts as selected; null or any other value is
                    // treated as unselected.
                    if(!fragment.answerBuffer.isNull(4) && "5".equals((String) fragment.answerBuffer.get(4))){
                        answered = true;
                    }
                    // Any count outside three to five, including 2, records nothing and only shows
                    // the message.
                    if(fragment.optionCount>2 && fragment.optionCount<6){
                        if(answered){
                            fragment.optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            // Storing null in place keeps every other option at its index, rather
                            // than shifting them down.
                            fragment.answerBuffer.put(4, null);
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }else{
                            fragment.optionFiveIcon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionFiveLayout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(4,"5");
                            fragment.quizActivity.recordAnswer(fragment.answerBuffer);
                        }
                    }else{
                        Toast.makeText(fragment.context,fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch(Exception e){
            // The message is shown only while attached, because getString on a detached fragment
            // throws inside this handler.
            if(fragment.isAdded()){
                LogUtils.logError(fragment.TAG, "llOpt5 onClick *=="+e);
                Toast.makeText(fragment.context,fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
