/*
 * Handles taps on the fifth option of a question-of-the-day screen, working like
 * Option4ClickListener but on slot 4 with the value "5". The fragment supplies all state: the mode
 * string, the answersShown flag, the selectedAnswers array, optionCount, and the icon and row
 * views for option 5. In practice mode a tap selects the option, records it and calls
 * applySubmittedAnswers. In evaluation mode it loads the stored answer from the activity first and
 * then toggles the option on or off.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Click listener for option 5 in QuestionOfTheDayFragment2
 */
class Option5ClickListener implements View.OnClickListener {
    /**
     * Owning fragment; the listener mutates its selectedAnswers and option views directly.
     */
    final QuestionOfTheDayFragment2 fragment;

    Option5ClickListener(QuestionOfTheDayFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Slot 4 of selectedAnswers holds "5" while option 5 is picked and null otherwise. Picking
     * sets a green icon and row, unpicking sets a grey icon and the plain row, and each change
     * goes to the activity via recordAnswer.
     */
    @Override
    public void onClick(View v) {
        try {
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // Once answersShown is set, further taps are ignored.
                if (fragment.answersShown) {
                    return;
                }
                // Practice mode never unpicks, and it records the array before
                // applySubmittedAnswers reads it.
                fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
                fragment.optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                fragment.selectedAnswers.put(4, "5");
                fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                fragment.applySubmittedAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                JSONObject submittedAnswerResult = fragment.testActivity.getCurrentAnswer();
                // No stored answer yet, so the option is picked without a toggle check.
                if (submittedAnswerResult == null) {
                    fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.selectedAnswers.put(4, "5");
                    fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                } else {
                    // A present, non-empty SubmittedAnswer replaces the local array; otherwise the
                    // current selection is used.
                    if (submittedAnswerResult.has("SubmittedAnswer") && !submittedAnswerResult.isNull("SubmittedAnswer")) {
                        JSONArray answers = submittedAnswerResult.getJSONArray("SubmittedAnswer");
                        if (answers != null && answers.length() > 0) {
                            fragment.selectedAnswers = answers;
                        }
                    }
                    boolean optionClicked = false;
                    if (!fragment.selectedAnswers.isNull(4)) {
                        // The cast throws on a non-String entry, which ends in the catch below.
                        String value = (String) fragment.selectedAnswers.get(4);
                        if ("5".equals(value))
                            optionClicked = true;
                    }
                    // With three to five options, option 5 toggles on its own without clearing
                    // other picks.
                    if (fragment.optionCount > 2 && fragment.optionCount < 6) {
                        if (optionClicked) {
                            fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.selectedAnswers.put(4, (Object) null);
                            fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                        } else {
                            fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.optionLayout5.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.selectedAnswers.put(4, "5");
                            fragment.testActivity.recordAnswer(fragment.selectedAnswers);
                        }
                    } else {
                        // Any other count rejects the tap with a message and leaves the answer as
                        // it was.
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Reports only while the fragment is attached, since getString requires it.
            if (fragment.isAdded()) {
                LogUtils.logError(QuestionOfTheDayFragment2.TAG, "llOpt5 onClick *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
