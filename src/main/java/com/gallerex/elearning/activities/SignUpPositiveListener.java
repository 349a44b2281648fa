/*
 * On the dialog's positive button, dismisses the dialog and saves the sign-up screen's mobile
 * number under the "tempMob" preference key when the number is non-null and non-empty. It then
 * runs the screen's back handling. Any exception is logged and shown as a toast.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Dialog positive button : keeps the entered mobile number and goes back
 */
class SignUpPositiveListener implements DialogInterface.OnClickListener {
   final SignUpAct activity;

   SignUpPositiveListener(SignUpAct act) {
      this.activity = act;
   }

   @Override
   public void onClick(DialogInterface dialog, int id) {
      try {
         dialog.dismiss();
         if (activity.mobileNo != null && !activity.mobileNo.isEmpty())
            activity.prefs.putString("tempMob", activity.mobileNo);

         // Runs after the save, so the number is stored before the screen's back handling takes
         // over.
         activity.onBackPressed();

      } catch (Exception e) {
         LogUtils.logError(SignUpAct.TAG, "setPositiveButton onClick e *==" + e);
         Toast.makeText(activity.getApplicationContext(),
               activity.getString(R.string.error_something_went),
               Toast.LENGTH_SHORT).show();
      }
   }
}
