/*
 * Reacts to a tap on the third answer option of a multiple-choice text question, keeping its tick,
 * background and slot 2 of the fragment's answerBuffer in step. Each change ends with
 * testActivity.saveAnswer on the whole buffer. Practice mode only selects, then asks the fragment
 * to evaluate, and ignores taps once answersMatched is set. Evaluation mode toggles the option,
 * after reloading the buffer from the activity's stored SubmittedAnswer so the toggle starts from
 * the last saved state.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class OptionThreeClickListener2 implements View.OnClickListener {
    final McqTextQuestionFragment fragment;

    OptionThreeClickListener2(McqTextQuestionFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        try {
            // When the mode equals neither resource string, the tap does nothing.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // If answers already matched don't take
                // any action on tap of either option
                if (fragment.answersMatched) {
                    return;
                }

                // Show green tick
                fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                // Show highlighted option layout
                fragment.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);

                // Slot 2 holds "3"; org.json pads indexes 0 and 1 with nulls if the buffer was
                // shorter.
                fragment.answerBuffer.put(2, "3");
                fragment.testActivity.saveAnswer(fragment.answerBuffer);

                // Evaluation runs after the save, on the buffer that already includes this tap.
                fragment.evaluateAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                org.json.JSONObject evalRecalledOptionMap = fragment.testActivity.getCurrentAnswer();

                // A null result means nothing is stored for this question yet, so the tap can only
                // select.
                if (evalRecalledOptionMap == null) {
                    // Show green tick
                    fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                    // Show highlighted option layout
                    fragment.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(2, "3");
                    fragment.testActivity.saveAnswer(fragment.answerBuffer);
                } else {
                    if (evalRecalledOptionMap.has("SubmittedAnswer")) {
                        if (!evalRecalledOptionMap.isNull("SubmittedAnswer")) {
                            org.json.JSONArray storedAnswerObject = evalRecalledOptionMap.getJSONArray("SubmittedAnswer");
                            if (storedAnswerObject != null && storedAnswerObject.length() > 0) {
                                // An absent, null or empty stored array keeps the current buffer;
                                // otherwise the buffer now refers to the stored array.
                                fragment.answerBuffer = storedAnswerObject;
                            }
                        }
                    }

                    // isNull is also true past the end of the array. Example: ["1", null, "3"]
                    // gives true, so the tap deselects and leaves ["1", null, null].
                    boolean optPrevSelTag = !fragment.answerBuffer.isNull(2) && "3".equals((String) fragment.answerBuffer.get(2));

                    // Only counts 3 to 5 toggle; any other count shows the invalid-count message.
                    if (fragment.optionCount > 2 && fragment.optionCount < 6) {
                        // If option 3 prev selected de-select otherwise select option 3

                        if (optPrevSelTag) {
                            // Deselect current option 3
                            fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(2, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        } else {
                            // Select current option 3
                            // Show green tick
                            fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green);
                            // Show highlighted option layout
                            fragment.optionLayout3.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(2, "3");
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        }
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            // Any thrown error is logged and shown as a generic message, but only while the
            // fragment is attached.
            if (fragment.isAdded()) {
                LogUtils.logError(McqTextQuestionFragment.TAG, "llOpt3 onClick *==" + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
