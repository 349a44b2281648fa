/*
 * Handles taps on the third option of an image multiple-choice question, sharing the fragment's
 * tempAnswers array and icons with the listeners for the other options. In practice mode a tap
 * selects slot 2 with "3", saves it and runs compareAnswers, unless answersMatched is already set.
 * In evaluation mode it reloads the activity's stored answer and toggles the option. It has no
 * two-option branch, so only counts of three to five are accepted.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class Option3ClickListener implements View.OnClickListener {
    /**
     * Fragment that owns the answer array, icons and mode flags this listener changes.
     */
    final McqImageQuestionFragment fragment;

    Option3ClickListener(McqImageQuestionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Slot 2 holds "3" while option 3 is picked and null otherwise. Every change goes to the
     * activity via saveAnswer.
     */
    @Override
    public void onClick(View v) {
        try {
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // A matched practice answer freezes the selection.
                if (fragment.answersMatched) {
                    return;
                }
                // Practice mode only adds picks, and saves before comparing so compareAnswers sees
                // slot 2 set.
                fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                fragment.tempAnswers.put(2, "3");
                fragment.testActivity.saveAnswer(fragment.tempAnswers);

                fragment.compareAnswers();

            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                JSONObject submittedAnswerResult = fragment.testActivity.getCurrentAnswer();
                // No recorded answer means there is nothing to toggle, so the option is simply
                // picked.
                if (submittedAnswerResult == null) {
                    fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    fragment.tempAnswers.put(2, "3");
                    fragment.testActivity.saveAnswer(fragment.tempAnswers);
                } else {
                    // Resync with the activity's last SubmittedAnswer when it holds entries;
                    // otherwise the local array is kept.
                    if (submittedAnswerResult.has("SubmittedAnswer") && !submittedAnswerResult.isNull("SubmittedAnswer")) {
                        JSONArray answers = submittedAnswerResult.getJSONArray("SubmittedAnswer");
                        if (answers != null && answers.length() > 0) {
                            fragment.tempAnswers = answers;
                        }
                    }

                    boolean optionClicked = false;
                    if (!fragment.tempAnswers.isNull(2)) {
                        // A non-String value here causes a ClassCastException, which the catch
                        // reports.
                        String value = (String) fragment.tempAnswers.get(2);
                        if ("3".equals(value))
                            optionClicked = true;
                    }

                    // With three to five options, option 3 toggles without affecting the others.
                    if (fragment.optionsCount > 2 && fragment.optionsCount < 6) {
                        if (optionClicked) {
                            fragment.optionIcon3.setBackgroundResource(0);
                            fragment.tempAnswers.put(2, (Object) null);
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        } else {
                            fragment.optionIcon3.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                            fragment.tempAnswers.put(2, "3");
                            fragment.testActivity.saveAnswer(fragment.tempAnswers);
                        }
                    } else {
                        // With two options, or six and above, option 3 is rejected with a message
                        // and the answer is left unchanged.
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Reported only while attached, as getString needs the fragment attached.
            if (fragment.isAdded()) {
                LogUtils.logError(McqImageQuestionFragment.TAG, "rlOpt3 onClick *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
