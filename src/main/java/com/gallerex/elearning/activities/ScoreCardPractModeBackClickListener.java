/*
 * Treats a click on the attached view as a back press on ScoreCardPractModeAct by calling its
 * onBackPressed.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ScoreCardPractModeBackClickListener implements View.OnClickListener {
    final ScoreCardPractModeAct activity;

    ScoreCardPractModeBackClickListener(ScoreCardPractModeAct activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
