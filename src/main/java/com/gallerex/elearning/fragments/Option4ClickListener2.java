/*
 * Handles taps on option 4 of an image multiple-choice question. When option 4 is picked, slot 3
 * of the host fragment's tempAnswers holds "4", and the array is persisted through
 * testActivity.saveAnswer. Practice mode only selects the option and then calls compareAnswers;
 * evaluation mode reloads the saved answer first and then toggles the pick.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class Option4ClickListener2 implements View.OnClickListener {
    final McqImageQuestionFragment fragment;

    Option4ClickListener2(McqImageQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                // Once answersMatched is set, taps in practice mode change nothing.
                if (fragment.answersMatched)
                    return;
                fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                // Index 3 is option 4's fixed slot, so picking it never shifts other slots of the
                // array.
                fragment.tempAnswers.put(3, (Object) "4");
                fragment.testActivity.saveAnswer(fragment.tempAnswers);
                fragment.compareAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))) {
                JSONObject jsonMap = fragment.testActivity.getCurrentAnswer();
                // With no saved answer yet, the first tap always selects the option and skips the
                // option-count check below.
                if (jsonMap == null) {
                    fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    fragment.tempAnswers.put(3, (Object) "4");

                    fragment.testActivity.saveAnswer(fragment.tempAnswers);
                    return;
                }
                if (jsonMap.has("SubmittedAnswer")) {
                    if (!jsonMap.isNull("SubmittedAnswer")) {
                        JSONArray savedAnswer = jsonMap.getJSONArray("SubmittedAnswer");
                        if (savedAnswer != null && savedAnswer.length() > 0) {
                            // A non-empty saved array replaces the in-memory one, so the toggle
                            // works from what was last saved.
                            fragment.tempAnswers = savedAnswer;
                        }
                    }
                }
                boolean isSelected = false;
                if (!fragment.tempAnswers.isNull(3))
                    isSelected = "4".equals(fragment.tempAnswers.get(3));
                // Toggling is allowed only for 3 to 5 options; any other count just shows a toast.
                if (fragment.optionsCount > 2 && fragment.optionsCount < 6) {
                    if (isSelected) {
                        fragment.optionIcon4.setBackgroundResource(0);
                        // Example: ["1",null,null,"4"] becomes ["1",null,null,null], and the check
                        // background is cleared.
                        fragment.tempAnswers.put(3, (Object) null);
                        fragment.testActivity.saveAnswer(fragment.tempAnswers);
                    } else {
                        fragment.optionIcon4.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        fragment.tempAnswers.put(3, (Object) "4");
                        fragment.testActivity.saveAnswer(fragment.tempAnswers);
                    }
                }
                else
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            // Errors are reported only while the fragment is attached, because getString needs an
            // attached fragment.
            if (fragment.isAdded()) {
                LogUtils.logError(McqImageQuestionFragment.TAG, "rlOpt4 onClick *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
