/*
 * Closes the dialog it was built with when its button is tapped. Any exception from dismissing is
 * logged under LiveSessionsListAdapter's log tag and shown as a generic toast through the
 * adapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class DismissDialogClickListener2 implements View.OnClickListener {

    final LiveSessionsListAdapter fragment;
    final Dialog dialog;

    DismissDialogClickListener2(LiveSessionsListAdapter fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logError(LiveSessionsListAdapter.logTag, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
