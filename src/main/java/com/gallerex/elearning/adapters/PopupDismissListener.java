/*
 * OK-button handler for VideoAdapter's message popup. It closes the dialog it was built with. A
 * failure is logged under VideoAdapter.TAG and shown as a toast through the adapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PopupDismissListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final Dialog dialog;

    PopupDismissListener(VideoAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logError(VideoAdapter.TAG," btnViewCourse.setOnClickListener e *== "+e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
