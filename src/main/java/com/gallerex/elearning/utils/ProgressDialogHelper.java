/*
 * Wraps one non-cancelable ProgressDialog. initProgress must run first, because showProgress and
 * hideProgress do nothing while the dialog is null. Showing is skipped when the dialog is already
 * up or its activity is finishing.
 */
package com.gallerex.elearning.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.gallerex.elearning.NSG.R;

/**
 * A modal "loading" dialog. Hiding it is safe when it is not showing or its screen has gone.
 */
public class ProgressDialogHelper {

    static final String TAG = ProgressDialogHelper.class.getName();
    private ProgressDialog dialog;

    public void initProgress(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.msg_loading));
        dialog.setCancelable(false);
    }

    public void showProgress() {
        if (dialog == null || dialog.isShowing()) return;
        Context context = dialog.getContext();
        // Showing a dialog over a finishing activity can fail on its window token, so the dialog
        // is not shown then.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        dialog.show();
    }

    public void hideProgress() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logError(TAG, "hideProgress e *==" + e);
        }
    }
}
