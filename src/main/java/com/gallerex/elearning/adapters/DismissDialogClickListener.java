/*
 * Dismisses the dialog given at construction when its view is clicked. If dismissing throws, the
 * error is logged under VideoListAdapter's tag and a generic error toast is shown using the
 * adapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class DismissDialogClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    final Dialog dialog;

    DismissDialogClickListener(VideoListAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logError(VideoListAdapter.logTag, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
