/*
 * Dismisses a sign-up dialog when its negative button is pressed and does nothing else. If
 * dismissing throws, it logs the error and shows a toast using the application context of the
 * SignUpAct it was built with.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Dialog negative button : dismisses the dialog
 */
class SignUpNegativeListener implements DialogInterface.OnClickListener {
   final SignUpAct activity;

   SignUpNegativeListener(SignUpAct act) {
      this.activity = act;
   }

   @Override
   public void onClick(DialogInterface dialog, int id) {
      try {
         dialog.dismiss();
      } catch (Exception e) {
         LogUtils.logError(SignUpAct.TAG, "setNegativeButton onClick e *==" + e);
         Toast.makeText(activity.getApplicationContext(),
               activity.getString(R.string.error_something_went),
               Toast.LENGTH_SHORT).show();
      }
   }
}
