/*
 * Handles the submit click on the bookmarked question detail screen, using the activity's
 * package-visible fields. When online with at least one answer in activity.answers, it plays or
 * hides the animation based on answeredCorrectly, has the first fragment apply the submitted
 * answers, and disables the fragment container's children. Otherwise it shows a toast asking for
 * an option, or a network error.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.QuestionOfTheDayFragment2;
import com.gallerex.elearning.utils.DeviceUtils;

class BookmarkDetailClickListener implements View.OnClickListener {
    final BookmarkQuestionDetailActivity activity;

    BookmarkDetailClickListener(final BookmarkQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Context context;
        int resId;
        if (DeviceUtils.isNetworkAvailable(activity.context)) {
            org.json.JSONArray answers = activity.answers;
            if (answers != null && answers.length() > 0) {
                if (activity.answeredCorrectly) {
                    activity.animationView.setVisibility(View.VISIBLE);
                    activity.animationView.playAnimation();
                } else {
                    activity.animationView.setVisibility(View.GONE);
                    activity.animationView.cancelAnimation();
                }
                ((QuestionOfTheDayFragment2) activity.getSupportFragmentManager().getFragments().get(0)).applySubmittedAnswers();
                activity.setChildrenEnabled(false, activity.fragmentContainer);
                return;
            }
            // This is reached only when answers is null or empty. The toast after the branches
            // shows whichever resId was chosen.
            context = activity.context;
            resId = R.string.msg_plz_select_any_option;
        } else {
            context = activity.context;
            resId = R.string.error_network;
        }
        Toast.makeText(context, activity.getString(resId), Toast.LENGTH_SHORT).show();
    }
}
