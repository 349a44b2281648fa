/*
 * Handles InteractiveVideoPlayAct's exit dialog. The positive button closes the dialog and
 * finishes the activity, the negative button only closes the dialog, and other buttons are
 * ignored.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;

import com.gallerex.elearning.utils.LogUtils;

class ExitDialogClickListener2 implements DialogInterface.OnClickListener {
    final InteractiveVideoPlayAct activity;

    ExitDialogClickListener2(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                try{
                    dialog.dismiss();
                    // If dismiss throws, finish is skipped and the error is only logged.
                    activity.finish();
                }catch (Exception e) {
                    LogUtils.logError(InteractiveVideoPlayAct.TAG," showDialogExit onClick e *== "+e);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                try{
                    dialog.dismiss();
                }catch (Exception e) {
                    LogUtils.logError(InteractiveVideoPlayAct.TAG," showDialogExit onClick e *== "+e);
                }
                break;
        }
    }
}
