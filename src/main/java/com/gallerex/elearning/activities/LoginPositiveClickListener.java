/*
 * Handles the positive button of a dialog in LoginAct by dismissing the dialog and opening
 * SignUpAct. A failure in either step is logged and reported with a generic toast.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LoginPositiveClickListener implements DialogInterface.OnClickListener {
    final LoginAct activity;

    LoginPositiveClickListener(LoginAct loginAct) {
        activity = loginAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
            // The dialog is closed first, so it is no longer showing when the user returns;
            // LoginAct is not finished and stays beneath SignUpAct.
            activity.startActivity(new Intent(activity.context, SignUpAct.class));

        }
        catch (Exception e){
            LogUtils.logError(LoginAct.TAG,"setPositiveButton onClick e *=="+e);
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
        }
    }
}
