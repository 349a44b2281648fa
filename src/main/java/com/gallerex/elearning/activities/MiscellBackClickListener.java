/*
 * Closes MiscellListAct with finish() when its back button is tapped, instead of going through
 * onBackPressed.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class MiscellBackClickListener implements View.OnClickListener {
    final MiscellListAct owner;

    MiscellBackClickListener(MiscellListAct miscellActivity) {
        owner = miscellActivity;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
