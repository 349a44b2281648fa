/*
 * Closes the live sessions list screen when the back arrow is tapped, by finishing the activity
 * passed in at construction.
 */
package com.gallerex.elearning.activities;

import android.view.View;

/**
 * Event  : Back Arrow  clicked
 */
class BackClickListener implements View.OnClickListener {
   final LiveSessionsVListAct activity;

   BackClickListener(LiveSessionsVListAct act) {
      this.activity = act;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
