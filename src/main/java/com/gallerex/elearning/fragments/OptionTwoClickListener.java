/*
 * Handles a tap on the second answer option, using index 1 of the fragment's selectedAnswers array
 * and the value "2". It recolours the option's checkbox and row and hands the updated array to the
 * test activity's recordAnswer. Practice mode only selects, then calls applySubmittedAnswers to
 * reveal the answers. Evaluation mode toggles the option after adopting any stored answer array.
 * With exactly two options, selecting option two clears option one, so the pair behaves as a
 * single choice.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionTwoClickListener implements View.OnClickListener{

    QuestionOfTheDayFragment2 ob;

    OptionTwoClickListener(QuestionOfTheDayFragment2 ob){
        this.ob = ob;
    }

    @Override
    public void onClick(View view){
        try {
            if (ob.examMode.equals(ob.context.getString(R.string.str_pract_mode))) {
                // When the answers are already displayed, the tap is ignored so the shown result
                // stays consistent.
                if( ob.answersShown ){
                    return;
                }
                ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                // Index 1 is option two's slot; storing "2" is what the evaluation toggle compares
                // against.
                ob.selectedAnswers.put(1,"2");

                // Save current answer
                ob.testActivity.recordAnswer(ob.selectedAnswers);

                // Call method to show answers
                ob.applySubmittedAnswers();

            } else if (ob.examMode.equals(ob.context.getString(R.string.str_eval_mode))) {

                // A null current answer means this question has no recorded answer, so the tap
                // just selects.
                JSONObject jMap = ob.testActivity.getCurrentAnswer();
                if( jMap == null ){
                    ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                    ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    ob.selectedAnswers.put(1,"2");

                    // Save current answer
                    ob.testActivity.recordAnswer(ob.selectedAnswers);
                }else {
                    // A non-empty SubmittedAnswer array replaces the local array, so toggling
                    // reflects the activity's saved state; a missing, null or empty one keeps the
                    // local array.
                    if( jMap.has("SubmittedAnswer") && !jMap.isNull("SubmittedAnswer") ){
                        JSONArray temAnswers = jMap.getJSONArray("SubmittedAnswer");
                        if( temAnswers != null && temAnswers.length() > 0 ){
                            ob.selectedAnswers = temAnswers;
                        }
                    }

                    // Option two counts as selected only when index 1 holds "2". For example,
                    // after one select tap index 1 is "2", so a second tap finds true and
                    // deselects.
                    boolean ansSelected = !ob.selectedAnswers.isNull(1) && OptionTwoClickListener.BASELINE1 .equals((String) ob.selectedAnswers.get(1));
                    // Three to five options act as independent checkboxes; only index 1 is
                    // toggled.
                    if( ob.optionCount > 2 && ob.optionCount < 6 ) {
                        if (ansSelected) {
                            ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            ob.selectedAnswers.put(1, (Object) null);

                            // Save current answer
                            ob.testActivity.recordAnswer(ob.selectedAnswers);
                        } else {
                            ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                            ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            ob.selectedAnswers.put(1,"2");

                            // Save current answer
                            ob.testActivity.recordAnswer(ob.selectedAnswers);
                        }
                    }else{
                        // Two options behave as a single choice, so selecting here also deselects
                        // option one.
                        if( ob.optionCount == 2 ){
                            if (ansSelected) {
                                ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_grey);
                                ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                                ob.selectedAnswers.put(1, (Object) null);

                                // Save current answer
                                ob.testActivity.recordAnswer(ob.selectedAnswers);
                            } else {
                                ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                                ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                ob.selectedAnswers.put(1,"2");

                                // Option one is greyed and its slot nulled, so at most one of the
                                // two slots holds a value.
                                ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_grey);
                                ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                                ob.selectedAnswers.put(0, (Object) null);

                                // Save current answer
                                ob.testActivity.recordAnswer(ob.selectedAnswers);
                            }
                        }else {
                            // Option counts of one, or six and more, only show a message and
                            // record nothing.
                            Toast.makeText(ob.context, ob.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }catch (Exception e){
            // Failures such as a non-string slot or a JSON error are logged, with a toast only
            // while attached.
            if( ob.isAdded()) {
                LogUtils.logError(QuestionOfTheDayFragment2.TAG, "llOpt2 onClick *==" + e);
                Toast.makeText(ob.context, ob.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final String BASELINE1 = "2";
}
