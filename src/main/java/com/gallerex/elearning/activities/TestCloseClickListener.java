/*
 * Close button handler for a test dialog. It only dismisses the dialog and shows the generic error
 * toast if that throws.
 */
package com.gallerex.elearning.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class TestCloseClickListener implements View.OnClickListener {
    final TestAct test;
    final Dialog dialog;

    TestCloseClickListener(TestAct test, Dialog dialog) {
        this.test = test;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Nothing is submitted here, and the test itself keeps running.
            dialog.dismiss();

        }catch (Exception e) {
            LogUtils.logError(TestAct.TAG," ivClose.setOnClickListener e *== "+e);
            Toast.makeText(test.context, test.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
