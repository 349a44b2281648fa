/*
 * Handles taps on the submit button of the question-of-the-day screen, working directly on the
 * package-visible fields of the activity it was built with. With network and a non-empty answers
 * value, it plays the animation when activity.isCorrect is set and hides it otherwise. It then
 * reveals the answers in the first fragment, disables the fragment container and the button, and
 * calls submitAnswer with the same flag. In every other case it only shows a toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.QuestionOfTheDayFragment;
import com.gallerex.elearning.utils.DeviceUtils;

class QuestionSubmitClickListener implements View.OnClickListener {
    final QuestionOfTheDayActivity activity;

    QuestionSubmitClickListener(QuestionOfTheDayActivity questionOfTheDayActivity)
    {
        this.activity = (QuestionOfTheDayActivity)questionOfTheDayActivity;
    }

    @Override
    public void onClick(final View view) {
        if (DeviceUtils.isNetworkAvailable(activity.context)) {
            if (activity.answers != null) {
                // A null answers object and a length() result that is not above zero both get the same
                // "select an option" toast.
                if (activity.answers.length() > 0) {

                    // isCorrect must already match the current selection when the button is
                    // tapped, because it both chooses the animation and is the value sent to
                    // submitAnswer.
                    if(activity.isCorrect){
                        activity. animationView.setVisibility(View.VISIBLE);
                        activity. animationView.playAnimation();

                    }else
                    {
                        activity. animationView.setVisibility(View.GONE);
                        activity.   animationView.cancelAnimation();

                    }

                    ((QuestionOfTheDayFragment)activity.getSupportFragmentManager().getFragments().get(0)).showPracticeAnswers();
                    // The inputs and the button are locked before the answer is submitted, so a
                    // second tap cannot submit again or change the choice.
                    activity.setChildrenEnabled(false, activity.fragmentContainer);
                    activity.submitButton.setText(activity.getString(R.string.already_submitted));
                    activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.clrGray4));
                    activity.submitButton.setEnabled(false);
                    activity.submitAnswer(  activity.isCorrect);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_plz_select_any_option), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_plz_select_any_option), Toast.LENGTH_SHORT).show();
            }}
        else {
            Toast.makeText(activity.context, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }
}
