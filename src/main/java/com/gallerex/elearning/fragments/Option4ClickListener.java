/*
 * Handles taps on the fourth option of a question-of-the-day screen by updating the fragment's
 * selectedAnswers array, the option's icon and its row background, and passing the array to the
 * activity through recordAnswer. Its state is shared with the fragment: examMode, the answersShown
 * flag, selectedAnswers, optionCount and the option views. In practice mode a tap selects the
 * option and then calls applySubmittedAnswers, unless answersShown is already set. In evaluation
 * mode it syncs with the activity's current answer and toggles the option, accepting only counts
 * of three to five.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click listener for option 4 in QuestionOfTheDayFragment2
 */
class Option4ClickListener implements View.OnClickListener {
    /**
     * Fragment whose fields hold the selection; changes here are visible to the fragment's other
     * option listeners.
     */
    final QuestionOfTheDayFragment2 fragment;

    Option4ClickListener(QuestionOfTheDayFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Slot 3 of selectedAnswers holds "4" while option 4 is picked and null otherwise, and each
     * change goes to the activity via recordAnswer. Selection is shown by both a green icon and a
     * green row background, and deselection restores a grey icon and the plain row background
     * rather than clearing them.
     */
    @Override
    public void onClick(View v) {
        try {
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // After answersShown is set, taps no longer change the selection.
                if (fragment.answersShown) {
                    return;
                }
                // Practice taps only select; recordAnswer runs before applySubmittedAnswers so the
                // fragment works with the updated array.
                fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
                fragment.optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                fragment.selectedAnswers.put(3, "4");
                fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                fragment.applySubmittedAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                JSONObject submittedAnswerResult = fragment.testActivity.getCurrentAnswer();
                // Without a current answer in the activity, the tap is treated as a first pick.
                if (submittedAnswerResult == null) {
                    fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.selectedAnswers.put(3, "4");
                    fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                } else {
                    // The activity's SubmittedAnswer replaces the local array when it has entries,
                    // so the toggle follows the stored state.
                    if (submittedAnswerResult.has("SubmittedAnswer") && !submittedAnswerResult.isNull("SubmittedAnswer")) {
                        JSONArray answers = submittedAnswerResult.getJSONArray("SubmittedAnswer");
                        if (answers != null && answers.length() > 0) {
                            fragment.selectedAnswers = answers;
                        }
                    }

                    boolean optionClicked = false;
                    if (!fragment.selectedAnswers.isNull(3)) {
                        // A non-String in slot 3 makes this cast throw into the catch.
                        String value = (String) fragment.selectedAnswers.get(3);
                        if ("4".equals(value))
                            optionClicked = true;
                    }

                    // Only three to five options are accepted; within that range each option
                    // toggles independently.
                    if (fragment.optionCount > 2 && fragment.optionCount < 6) {
                        if (optionClicked) {
                            fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.selectedAnswers.put(3, (Object) null);
                            fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                        } else {
                            fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionLayout4.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.selectedAnswers.put(3, "4");
                            fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                        }
                    } else {
                        // Counts outside three to five only show a warning and leave the answer
                        // unchanged.
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Reporting needs an attached fragment for getString, so errors on a detached fragment
            // are dropped.
            if (fragment.isAdded()) {
                LogUtils.logError(QuestionOfTheDayFragment2.TAG, "llOpt4 onClick *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
