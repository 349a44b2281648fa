/*
 * Answers the buttons of DashboardAct's exit dialog: the positive button sends the user to the
 * home screen and finishes the dashboard, and the negative one only closes the dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallerex.elearning.utils.LogUtils;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final DashboardAct activity;

    ExitDialogClickListener(DashboardAct dashboardAct) {
        activity = dashboardAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE;
                // any other button, such as neutral, is ignored.
                case -1:
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(startMain);
                    activity.finish();
                    // falls through: the dialog is dismissed as well

                case -2:
                    dialog.dismiss();
                    break;
            }
        } catch (Exception ex) {
            LogUtils.logError(DashboardAct.TAG, " showDialogExit onClick e *== " + ex);
        }
    }
}
