/*
 * Click listener that forwards a tap to the holidays activity's onBackPressed, so the view acts
 * like the system back button.
 */
package com.gallerex.elearning.activities;

import android.view.View;

@SuppressWarnings("ALL")
class HolidaysBackClickListener implements View.OnClickListener {
    final HolidaysActivity activity;

    HolidaysBackClickListener(HolidaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
