/*
 * Handles taps on the second option of an image multiple-choice question, working like
 * Option1ClickListener but on slot 1 with the value "2". All state lives in the
 * McqImageQuestionFragment passed in: the mode string, the answersMatched flag, the tempAnswers
 * array, optionsCount and the option icons. In practice mode a tap selects the option, saves it
 * and asks the fragment to compare answers. In evaluation mode it syncs with the activity's stored
 * answer and then flips the option on or off.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click listener for option 2 in McqImageQuestionFragment
 */
class Option2ClickListener implements View.OnClickListener {

    /**
     * The fragment whose fields this listener mutates; the array it holds is shared with the
     * listeners for the other options.
     */
    final McqImageQuestionFragment fragment;

    Option2ClickListener(McqImageQuestionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Slot 1 of the answer list holds "2" while option 2 is picked and null otherwise. Every
     * change goes to the activity via saveAnswer.
     */
    @Override
    public void onClick(View v) {
        try {
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // Taps are ignored after answersMatched is set, so a matched practice answer
                // cannot be altered.
                if (fragment.answersMatched) {
                    return;
                }

                // The option is always marked picked here, never unpicked, and the array is saved
                // before compareAnswers so the comparison uses the new value.
                fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                fragment.tempAnswers.put(1, "2");
                fragment.testActivity.saveAnswer(fragment.tempAnswers);
                fragment.compareAnswers();

            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                JSONObject submittedAnswerResult = fragment.testActivity.getCurrentAnswer();
                // When the activity has no current answer, the tap counts as a first pick and no
                // toggle check is done.
                if (submittedAnswerResult == null) {
                    fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    fragment.tempAnswers.put(1, "2");
                    fragment.testActivity.saveAnswer(fragment.tempAnswers);
                } else {
                    // The stored SubmittedAnswer, when it is present and non-empty, replaces
                    // tempAnswers so that the check below reflects what the activity last saved.
                    if (submittedAnswerResult.has("SubmittedAnswer") && !submittedAnswerResult.isNull("SubmittedAnswer")) {
                        JSONArray answers = submittedAnswerResult.getJSONArray("SubmittedAnswer");
                        if (answers != null && answers.length() > 0) {
                            fragment.tempAnswers = answers;
                        }
                    }

                    boolean optionClicked = false;
                    if (!fragment.tempAnswers.isNull(1)) {
                        // If slot 1 holds something other than a String, this cast throws and the
                        // catch shows an error.
                        String value = (String) fragment.tempAnswers.get(1);
                        if ("2".equals(value))
                            optionClicked = true;
                    }
                    // For three to five options, the picks are independent checkboxes.
                    if (fragment.optionsCount > 2 && fragment.optionsCount < 6) {
                        if (optionClicked) {
                            fragment.optionIcon2.setBackgroundResource(0);
                            fragment.tempAnswers.put(1, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        } else {
                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                            fragment.tempAnswers.put(1, "2");
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        }
                    } else if (fragment.optionsCount == 2) {
                        // With exactly two options, picking option 2 clears option 1, so ["1",
                        // null] becomes [null, "2"]; unpicking touches only slot 1.
                        if (optionClicked) {
                            fragment.optionIcon2.setBackgroundResource(0);
                            fragment.tempAnswers.put(1, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        } else {

                            fragment.optionIcon2.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                            fragment.tempAnswers.put(1, "2");
                            fragment.optionIcon1.setBackgroundResource(0);
                            fragment.tempAnswers.put(0, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        }
                    } else {
                        // Counts outside two to five leave the answer untouched and only warn.
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // The error is logged and shown only if the fragment is still attached, since
            // getString fails on a detached fragment.
            if (fragment.isAdded()) {
                LogUtils.logError(McqImageQuestionFragment.TAG, "rlOpt2 onClick *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
