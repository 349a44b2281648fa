/*
 * Dismisses a dialog shown by LoginAct when its negative button is pressed. If dismissing throws,
 * the error is logged and a generic "something went wrong" toast is shown using the application
 * context.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LoginNegativeClickListener implements DialogInterface.OnClickListener {
    final LoginAct activity;

    LoginNegativeClickListener(LoginAct loginAct) {
        activity = loginAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        }
        catch (Exception e){
            LogUtils.logError(LoginAct.TAG,"setNegativeButton onClick e *=="+e);
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
        }
    }
}
