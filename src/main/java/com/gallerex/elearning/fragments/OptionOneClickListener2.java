/*
 * Reacts to a tap on the first answer option of a multiple-choice text question, updating its
 * tick, its background and slot 0 of the fragment's shared answerBuffer. Every change ends with
 * testActivity.saveAnswer on the whole buffer. Practice mode only selects, then asks the fragment
 * to evaluate, and ignores taps once answersMatched is set. Evaluation mode reloads the buffer
 * from the activity's stored SubmittedAnswer and toggles the option. With three to five options
 * each option toggles on its own; with exactly two, selecting this one clears option 2, so they
 * behave as a single choice.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class OptionOneClickListener2 implements View.OnClickListener {
    final McqTextQuestionFragment fragment;

    OptionOneClickListener2(McqTextQuestionFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        try {
            // A mode equal to neither resource string makes the tap do nothing.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // If answers already matched don't take any action on tap of either option
                if (fragment.answersMatched) {
                    // The early return skips both the visuals and the save, so the stored answer
                    // stays frozen.
                    return;
                }

                // Show green tick
                fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                // Show highlighted option layout
                fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);

                // Slot index is option number minus one and holds the option number as text.
                fragment.answerBuffer.put(0, "1");
                fragment.testActivity.saveAnswer(fragment.answerBuffer);

                // Evaluation runs after the save, on the buffer that already includes this tap;
                // practice mode never deselects.
                fragment.evaluateAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                // If "Submitted Answer" not already in array list, add it
                org.json.JSONObject evalRecalledOptionMap = fragment.testActivity.getCurrentAnswer();

                if (evalRecalledOptionMap == null) {
                    // If "Submitted Answer" does not exist store the latest selected option as submitted
                    fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(0, "1");
                    fragment.testActivity.saveAnswer(fragment.answerBuffer);
                } else {
                    if (evalRecalledOptionMap.has("SubmittedAnswer")) {
                        if (!evalRecalledOptionMap.isNull("SubmittedAnswer")) {
                            org.json.JSONArray storedAnswerObject = evalRecalledOptionMap.getJSONArray("SubmittedAnswer");
                            if (storedAnswerObject != null && storedAnswerObject.length() > 0) {
                                // An absent, null or empty stored array keeps the current buffer;
                                // otherwise the buffer now refers to the stored array, and the
                                // puts below change it.
                                fragment.answerBuffer = storedAnswerObject;
                            }
                        }
                    }

                    // isNull is also true for an index past the end, so an empty buffer counts as
                    // unselected. Example: ["1", "3"] gives true and the tap deselects, leaving
                    // [null, "3"].
                    boolean optPrevSelTag = !fragment.answerBuffer.isNull(0) && "1".equals((String) fragment.answerBuffer.get(0));

                    // With three to five options, options 2 to 5 are not touched.
                    if (fragment.optionCount >= 3 && fragment.optionCount <= 5) {
                        //If option 1 prev selected deselect else select
                        if (optPrevSelTag) {
                            // De-select tapped option
                            // Show grey tick
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(0, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        } else {
                            // Show green tick
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                            // Show highlighted option layout
                            fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(0, "1");
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        }
                    } else if (fragment.optionCount == 2) {
                        // Deselecting here leaves option 2 as it is, so both options can end up
                        // empty.
                        if (optPrevSelTag) {
                            // De-select tapped option
                            // Show grey tick
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(0, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        } else {
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green);
                            // Show highlighted option layout
                            fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            // Slot 0 is set before slot 1 is cleared, and saveAnswer runs once
                            // after both, so the saved answer never holds both. Example: [null,
                            // "2"] becomes ["1", null].
                            fragment.answerBuffer.put(0, "1");

                            // De-select option 2 if already selected
                            // Show grey tick
                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(1, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        }
                    } else {
                        // Counts below 2 or above 5 only show the invalid-count message and leave
                        // the buffer unchanged.
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a non-string value in slot 0, is logged and shown as a
            // generic error, but only while the fragment is attached.
            if (fragment.isAdded()) {
                LogUtils.logError(McqTextQuestionFragment.TAG, "llOpt1 onClick *==" + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
