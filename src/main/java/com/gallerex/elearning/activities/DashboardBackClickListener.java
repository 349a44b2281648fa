/*
 * Lets a back arrow in DashboardAct behave exactly like the system back key by delegating to the
 * activity's onBackPressed.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class DashboardBackClickListener implements View.OnClickListener {
    final DashboardAct activity;

    DashboardBackClickListener(DashboardAct dashboardAct) {
        activity = dashboardAct;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();  // Trigger the back press logic
    }

}
