/*
 * Handles taps on the first option of an image multiple-choice question by updating the fragment's
 * answer array, the option's icon and the answer stored in the activity. The listener keeps no
 * state of its own: it reads and writes the fragment's examMode, answersMatched, tempAnswers,
 * optionsCount and icon fields in place, so the fragment must set them before the first tap. In
 * practice mode a tap only ever selects the option and then calls compareAnswers. In evaluation
 * mode it first reloads the last submitted answer from the activity and then toggles the option.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click listener for option 1 in McqImageQuestionFragment
 */
class Option1ClickListener implements View.OnClickListener {
    /**
     * Owning fragment, which holds all answer state; writes go straight into its fields, so the
     * other option listeners built on the same fragment see each change.
     */
    final McqImageQuestionFragment fragment;

    Option1ClickListener(McqImageQuestionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Slot 0 of the answer list holds "1" while option 1 is picked and null otherwise. Each change
     * is pushed to the activity via saveAnswer.
     */
    @Override
    public void onClick(View v) {
        try {
            // The mode is matched against string resources, so any other mode makes a tap do
            // nothing, and a null examMode throws into the catch below.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // Once answersMatched is set, taps are ignored and the current selection stays as
                // it is.
                if (fragment.answersMatched) {
                    return;
                }
                // Practice taps never deselect: slot 0 is set to "1" on every tap, and
                // compareAnswers runs after the save so it sees the updated array.
                fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                fragment.tempAnswers.put(0, "1");
                fragment.testActivity.saveAnswer(fragment.tempAnswers);
                fragment.compareAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                JSONObject submittedAnswerResult = fragment.testActivity.getCurrentAnswer();
                // With no answer recorded yet there is nothing to toggle against, so the option is
                // simply selected.
                if (submittedAnswerResult == null) {
                    fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    fragment.tempAnswers.put(0, "1");
                    fragment.testActivity.saveAnswer(fragment.tempAnswers);
                } else {
                    // Toggling works on the saved answer rather than on local state; a missing,
                    // null or empty SubmittedAnswer leaves tempAnswers as it was.
                    if (submittedAnswerResult.has("SubmittedAnswer") && !submittedAnswerResult.isNull("SubmittedAnswer")) {
                        JSONArray answers = submittedAnswerResult.getJSONArray("SubmittedAnswer");
                        if (answers != null && answers.length() > 0) {
                            fragment.tempAnswers = answers;
                        }
                    }

                    boolean optionClicked = false;
                    if (!fragment.tempAnswers.isNull(0)) {
                        // A non-String entry in slot 0 makes this cast throw, and the catch turns
                        // that into an error toast.
                        String value = (String) fragment.tempAnswers.get(0);
                        if ("1".equals(value))
                            optionClicked = true;
                    }

                    // With three to five options, each option toggles independently, so several
                    // may be picked at once.
                    if (fragment.optionsCount > 2 && fragment.optionsCount < 6) {
                        if (optionClicked) {
                            fragment.optionIcon1.setBackgroundResource(0);
                            fragment.tempAnswers.put(0, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        } else {
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                            fragment.tempAnswers.put(0, "1");
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        }
                    } else if (fragment.optionsCount == 2) {
                        // Two options behave as a radio pair: picking option 1 also clears slot 1
                        // and its icon, so [null, "2"] becomes ["1", null], while deselecting
                        // clears only slot 0.
                        if (optionClicked) {
                            fragment.optionIcon1.setBackgroundResource(0);
                            fragment.tempAnswers.put(0, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        } else {
                            fragment.optionIcon1.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                            fragment.tempAnswers.put(0, "1");
                            fragment.optionIcon2.setBackgroundResource(0);
                            fragment.tempAnswers.put(1, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        }
                    } else {
                        // Any other count, below two or six and above, changes nothing and only
                        // shows a message.
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are reported only while the fragment is attached, because getString needs an
            // attached fragment; otherwise they are dropped.
            if (fragment.isAdded()) {
                LogUtils.logError(McqImageQuestionFragment.TAG, "rlOpt1 onClick *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

}
