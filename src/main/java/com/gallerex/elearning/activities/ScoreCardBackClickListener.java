/*
 * Passes a click on the attached view to ScoreCardPractModeAct.onBackPressed, so it acts like the
 * back button.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ScoreCardBackClickListener implements View.OnClickListener {
    final ScoreCardPractModeAct activity;

    ScoreCardBackClickListener(ScoreCardPractModeAct activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
