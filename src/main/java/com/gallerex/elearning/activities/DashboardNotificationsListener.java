/*
 * Opens the notifications list screen when the dashboard's notifications view is tapped, starting
 * it with an explicit intent built from the dashboard's stored context.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.view.View;

/**
 * Event : Notifications Clicked
 */
class DashboardNotificationsListener implements View.OnClickListener {
   final DashboardAct activity;

   DashboardNotificationsListener(DashboardAct act) {
      this.activity = act;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(activity.context, NotificationsListAct.class);
      activity.startActivity(intent);
   }
}
