/*
 * Closes the dialog it was built with when the bound view is clicked; TestInfoAdapter uses it for
 * the OK button of its message popup. The adapter supplies only the context for the error toast
 * shown if dismissing throws.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class DialogDismissListener implements View.OnClickListener {
    final TestInfoAdapter adapter;
    final Dialog dialog;

    DialogDismissListener(TestInfoAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logError(TestInfoAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
