/*
 * Ignores a dialog-button tap that comes within one second of the activity's shared
 * lastBackPressTime. Otherwise it refreshes that timestamp and dismisses the dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class DashboardDialogClickListener implements DialogInterface.OnClickListener {
    final DashboardAct activity;
    DashboardDialogClickListener(DashboardAct dashboardAct)
    {
        activity = dashboardAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (SystemClock.elapsedRealtime() - activity.lastBackPressTime < 1000L){
            return;
        }
        activity.lastBackPressTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
    }
}
