/*
 * Reacts to a tap on the second answer option of a multiple-choice text question, updating its
 * tick, its background and slot 1 of the fragment's shared answerBuffer. Each change ends with
 * testActivity.saveAnswer on the whole buffer. Practice mode only selects, then asks the fragment
 * to evaluate, and ignores taps once answersMatched is set. Evaluation mode reloads the buffer
 * from the activity's stored SubmittedAnswer and toggles the option. With three to five options
 * each option toggles on its own; with exactly two, selecting this one clears option 1, so they
 * behave as a single choice.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class OptionTwoClickListener2 implements View.OnClickListener {
    final McqTextQuestionFragment fragment;

    OptionTwoClickListener2(McqTextQuestionFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        try {
            // A mode equal to neither resource string makes the tap do nothing.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // If answers already matched don't take
                // any action on tap of either option
                if (fragment.answersMatched) {
                    // Returning here skips both the visuals and the save, so the stored answer
                    // stays as it was.
                    return;
                }

                // Show green tick
                fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                // Show highlighted option layout
                fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);

                // Slot 1 holds "2"; org.json pads index 0 with null if the buffer was empty.
                fragment.answerBuffer.put(1, "2");
                fragment.testActivity.saveAnswer(fragment.answerBuffer);

                // Evaluation runs after the save, on the buffer that already holds this tap;
                // practice mode never deselects.
                fragment.evaluateAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                org.json.JSONObject evalRecalledOptionMap = fragment.testActivity.getCurrentAnswer();

                // A null result means no answer is stored yet, so the tap can only select.
                if (evalRecalledOptionMap == null) {
                    // Show green tick
                    fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                    // Show highlighted option layout
                    fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerBuffer.put(1, "2");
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

                    // isNull is also true past the end of the array, so an empty buffer reads as
                    // unselected. Example: ["1", "2"] gives true.
                    boolean optPrevSelTag = !fragment.answerBuffer.isNull(1) && "2".equals((String) fragment.answerBuffer.get(1));

                    // With three to five options, this branch touches only option 2; example:
                    // ["1", "2"] after a tap becomes ["1", null].
                    if (fragment.optionCount >= 3 && fragment.optionCount <= 5) {
                        // If option 2 prev selected de-select otherwise select option 2

                        if (optPrevSelTag) {
                            // Deselect current option 2
                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(1, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        } else {
                            // Select current option 2
                            // Show green tick
                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                            // Show highlighted option layout
                            fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerBuffer.put(1, "2");
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        }
                    } else if (fragment.optionCount == 2) {
                        // If option 2 prev selected de-select otherwise select option 2
                        if (optPrevSelTag) {
                            // Deselect current option 2
                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            // Deselecting leaves option 1 alone, so both options can end up empty.
                            fragment.answerBuffer.put(1, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.answerBuffer);
                        } else {
                            // Select current option 2
                            // Show green tick
                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green);
                            // Show highlighted option layout
                            fragment.optionLayout2.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            // Slot 1 is set and slot 0 cleared before the single saveAnswer call,
                            // so the saved answer never holds both. Example: ["1"] becomes [null,
                            // "2"].
                            fragment.answerBuffer.put(1, "2");

                            // De-select option 1 if already selected
                            // Show grey tick
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            // Show deselected option layout
                            fragment.optionLayout1.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerBuffer.put(0, (Object) null);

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
            // Any failure, including a non-string value in slot 1, is logged and shown as a
            // generic error, but only while the fragment is attached.
            if (fragment.isAdded()) {
                LogUtils.logError(McqTextQuestionFragment.TAG, "llOpt2 onClick *==" + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
