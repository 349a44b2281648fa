/*
 * Opens the answer sheet screen for the current test from a click. The question list goes across
 * through a static field on AnswersheetAct, while the per-question status array and the sections
 * travel in the intent's bundle, each added only when present. A null question list, or any
 * exception during setup, ends in a logged error and an error toast instead of navigation.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class AnswersheetClickListener implements View.OnClickListener {
    final TestAct activity;

    AnswersheetClickListener(TestAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Without questions there is nothing to show, so navigation is skipped entirely.
            if (activity.questions != null) {

                Intent intent = new Intent(activity.context, AnswersheetAct.class);
                Bundle bundle = new Bundle();

                // The question list is handed over through a static field, not the bundle
                AnswersheetAct.questions = activity.questions;


                if (activity.questionStatus != null) {
                    // Status values ride under the "images" key, and the receiving screen must
                    // read that key.
                    bundle.putIntArray("images", activity.questionStatus);
                }

                // Sections travel in their string form and are left out when null or when length() is
                // not positive.
                if (activity.sections != null && activity.sections.length() > 0) {
                    bundle.putString("sectionsArray", activity.sections.toString());
                }

                intent.putExtras(bundle);
                activity.startActivity(intent);

            } else {
                LogUtils.logError(TestAct.TAG, "testQueRelList = null*==");
                Toast.makeText(activity.context, activity.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TestAct.TAG, "vTestInfo onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }
}
