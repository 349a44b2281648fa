/*
 * Handles a tap on the third answer option, using index 2 of the fragment's selectedAnswers array
 * and the value "3". Practice mode selects the option once and reveals the answers, while
 * evaluation mode toggles it after adopting any stored answer array. Unlike the listeners for
 * options one and two, it has no two-option case, so option counts outside three to five only
 * produce a message.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionThreeClickListener implements View.OnClickListener{

    QuestionOfTheDayFragment2 ob;

    OptionThreeClickListener(QuestionOfTheDayFragment2 ob){
        this.ob = ob;
    }

    @Override
    public void onClick(View view){
        try {
            if (ob.examMode.equals(ob.context.getString(R.string.str_pract_mode))) {
                // After the answers are shown, taps are ignored so the revealed choice cannot
                // change.
                if( ob.answersShown ){
                    return;
                }
                ob.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                ob.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                // Index 2 is option three's slot; its value "3" is what the toggle check later
                // matches.
                ob.selectedAnswers.put(2,"3");

                // Save current answer
                ob.testActivity.recordAnswer(ob.selectedAnswers);

                // Call method to show answers
                ob.applySubmittedAnswers();

            } else if (ob.examMode.equals(ob.context.getString(R.string.str_eval_mode))) {

                JSONObject jMap = ob.testActivity.getCurrentAnswer();
                // No recorded answer yet, so this tap selects without any toggle check.
                if( jMap == null ){
                    ob.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                    ob.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    ob.selectedAnswers.put(2,"3");

                    // Save current answer
                    ob.testActivity.recordAnswer(ob.selectedAnswers);
                }else {
                    if( jMap.has("SubmittedAnswer") && !jMap.isNull("SubmittedAnswer") ){
                        JSONArray temAnswers = jMap.getJSONArray("SubmittedAnswer");
                        // A non-empty submitted array from the activity becomes the working array;
                        // an empty one is ignored.
                        if( temAnswers != null && temAnswers.length() > 0 ){
                            ob.selectedAnswers = temAnswers;
                        }
                    }

                    // The option is selected only when index 2 holds "3". For example, an array
                    // like [null, "2", "3"] makes this true, and the tap then clears index 2.
                    boolean ansSelected = !ob.selectedAnswers.isNull(2) && OptionThreeClickListener.BASELINE1.equals((String) ob.selectedAnswers.get(2));
                    // Three to five options toggle independently; only index 2 changes.
                    if( ob.optionCount > 2 && ob.optionCount < 6 ) {
                        if (ansSelected) {
                            ob.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            ob.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            ob.selectedAnswers.put(2, (Object) null);

                            // Save current answer
                            ob.testActivity.recordAnswer(ob.selectedAnswers);
                        } else {
                            ob.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                            ob.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            ob.selectedAnswers.put(2,"3");

                            // Save current answer
                            ob.testActivity.recordAnswer(ob.selectedAnswers);
                        }
                    }else{
                        // Counts of two or fewer, or six and above, are rejected with a message
                        // and leave the answer untouched.
                        Toast.makeText(ob.context, ob.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch (Exception e){
            // The error toast is shown only if the fragment is still attached.
            if( ob.isAdded()) {
                LogUtils.logError(QuestionOfTheDayFragment2.TAG, "llOpt3 onClick *==" + e);
                Toast.makeText(ob.context, ob.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final String BASELINE1 = "3";
}
