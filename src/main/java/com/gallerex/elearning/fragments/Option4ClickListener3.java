/*
 * Handles a tap on the option whose answer is kept at index 4 of the fragment's tempAnswers array
 * as the value "5". In practice mode it marks the option, saves the answers through testActivity
 * and calls compareAnswers, unless the answers have already matched. In evaluation mode it first
 * reloads any answers already submitted for the current question, then toggles this option on or
 * off and saves, but only when optionsCount is 3 to 5. Errors are logged and shown as a toast
 * while the fragment is attached.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class Option4ClickListener3 implements View.OnClickListener {
    final McqImageQuestionFragment fragment;

    Option4ClickListener3(McqImageQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {

            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {

                // Once answersMatched is set, further taps are ignored so a matched result cannot
                // be changed.
                if (fragment.answersMatched) return;
                fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                fragment.tempAnswers.put(4, "5");
                fragment.testActivity.saveAnswer(fragment.tempAnswers);
                fragment.compareAnswers();
            } else if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode))){

                org.json.JSONObject m = fragment.testActivity.getCurrentAnswer();

                // With no stored answer yet, the option is simply selected and saved, without the
                // toggle or the option count check.
                if (m == null){
                    fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    fragment.tempAnswers.put(4, "5");
                    fragment.testActivity.saveAnswer(fragment.tempAnswers);
                    return;
                }

                // continue from the answers already submitted for this question
                if (m.has("SubmittedAnswer") && !m.isNull("SubmittedAnswer")) {

                    org.json.JSONArray l = m.getJSONArray("SubmittedAnswer");

                    // An empty submitted array leaves the in-memory tempAnswers as it is.
                    if (l != null && l.length() > 0) fragment.tempAnswers = l;
                }

                boolean isSelected = false;

                // isNull also returns true when index 4 is past the end of the array, so the get
                // call only runs on an existing slot; any value other than "5" counts as
                // unselected.
                if (!fragment.tempAnswers.isNull(4) && "5".equals((String) fragment.tempAnswers.get(4))) {
                    isSelected = true;
                }

                // For example, optionsCount 4 toggles the option, while 2 or 6 only shows the
                // invalid option count message.
                if (fragment.optionsCount > 2 && fragment.optionsCount < 6) {

                    // toggle the selection of this option
                    if(isSelected) {
                        fragment.optionIcon5.setBackgroundResource(0);
                        // The slot is cleared with null rather than removed, so the other options
                        // keep their indices.
                        fragment.tempAnswers.put(4, (Object) null);
                        fragment.testActivity.saveAnswer(fragment.tempAnswers);
                    } else {
                        fragment.optionIcon5.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        fragment.tempAnswers.put(4, "5");
                        fragment.testActivity.saveAnswer(fragment.tempAnswers);
                    }

                }else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){

            // getString needs an attached fragment, so a detached fragment skips logging and the
            // toast.
            if (!fragment.isAdded()) return;

            LogUtils.logError(McqImageQuestionFragment.TAG, "rlOpt4 onClick *==" + e);
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
