/*
 * Handles a tap on the first answer option of a question-of-the-day fragment. It recolours that
 * option's checkbox and row, writes "1" or null into index 0 of the fragment's selectedAnswers
 * JSONArray, and passes the whole array to the test activity's recordAnswer. In practice mode a
 * tap can only select, and it then calls applySubmittedAnswers to reveal the answers. In
 * evaluation mode the tap toggles the option after first adopting any answer array the activity
 * already holds. With exactly two options, selecting one also clears the other.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionOneClickListener implements View.OnClickListener{

    QuestionOfTheDayFragment2 ob;

    OptionOneClickListener(QuestionOfTheDayFragment2 ob){
        this.ob = ob;
    }

    @Override
    public void onClick(View view){
        try {
            if (ob.examMode.equals(ob.context.getString(R.string.str_pract_mode))) {
                // Once the answers have been revealed the choice is frozen, so further taps do
                // nothing.
                if( ob.answersShown ){
                    return;
                }
                ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                // Index 0 belongs to option one, and it stores the option number as a string,
                // which the evaluation-mode toggle test compares against.
                ob.selectedAnswers.put(0,"1");

                // Save current answer
                ob.testActivity.recordAnswer(ob.selectedAnswers);

                // Call method to show answers
                ob.applySubmittedAnswers();

            } else if (ob.examMode.equals(ob.context.getString(R.string.str_eval_mode))) {
                // A null current answer means nothing has been recorded for this question yet, so
                // the tap can only select.
                JSONObject jMap = ob.testActivity.getCurrentAnswer();
                if( jMap == null ){
                    ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                    ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    ob.selectedAnswers.put(0,"1");

                    // Save current answer
                    ob.testActivity.recordAnswer(ob.selectedAnswers);
                }else {
                    // A stored, non-empty SubmittedAnswer array replaces the local one, so the
                    // toggle below works from what the activity holds; an empty stored array
                    // leaves the local array in use.
                    if( jMap.has("SubmittedAnswer") && !jMap.isNull("SubmittedAnswer") ){
                        JSONArray temAnswers = jMap.getJSONArray("SubmittedAnswer");
                        if( temAnswers != null && temAnswers.length() > 0 ){
                            ob.selectedAnswers = temAnswers;
                        }
                    }

                    // Option one counts as selected only when slot 0 holds the string "1". For
                    // example, a first tap stores "1", and the next tap sees true here and
                    // deselects. The cast expects a string in that slot.
                    boolean ansSelected = !ob.selectedAnswers.isNull(0)  && OptionOneClickListener.BASELINE1 .equals((String) ob.selectedAnswers.get(0));
                    // With three to five options each option is an independent checkbox, so only
                    // index 0 is touched.
                    if( ob.optionCount > 2 && ob.optionCount < 6 ) {
                        if (ansSelected) {
                            ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            ob.selectedAnswers.put(0, (Object) null);

                            // Save current answer
                            ob.testActivity.recordAnswer(ob.selectedAnswers);
                        } else {
                            ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                            ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            ob.selectedAnswers.put(0,"1");

                            // Save current answer
                            ob.testActivity.recordAnswer(ob.selectedAnswers);
                        }
                    }else{
                        // With two options the pair acts like radio buttons: selecting option one
                        // greys option two and nulls index 1 before recording.
                        if( ob.optionCount == 2 ){
                            if (ansSelected) {
                                ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_grey);
                                ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                                ob.selectedAnswers.put(0, (Object) null);

                                // Save current answer
                                ob.testActivity.recordAnswer(ob.selectedAnswers);
                            } else {
                                ob.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                                ob.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                ob.selectedAnswers.put(0,"1");
                                ob.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_grey);
                                ob.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                                ob.selectedAnswers.put(1, (Object) null);

                                // Save current answer
                                ob.testActivity.recordAnswer(ob.selectedAnswers);
                            }
                        }else {
                            // Any other option count, such as one or six and above, only shows a
                            // message; nothing is recorded.
                            Toast.makeText(ob.context, ob.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including a bad cast or a JSON error, ends here; the toast is shown
            // only while the fragment is attached.
            if( ob.isAdded()) {
                LogUtils.logError(QuestionOfTheDayFragment2.TAG, "llOpt1 onClick *==" + e);
                Toast.makeText(ob.context, ob.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static final String BASELINE1 = "1";
}
