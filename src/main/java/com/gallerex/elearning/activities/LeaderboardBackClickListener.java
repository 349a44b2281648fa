/*
 * Passes a click on the attached view to LeaderboardAct.onBackPressed, so it behaves like the
 * system back button.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class LeaderboardBackClickListener implements View.OnClickListener {
    final LeaderboardAct activity;

    LeaderboardBackClickListener(LeaderboardAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
