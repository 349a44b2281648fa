/*
 * Closes a purchase prompt: it dismisses the dialog, returns RESULT_CANCELED with TestStatus set
 * to CourseNotPurchased to the activity that launched the host, and finishes the host. Any
 * exception is logged and shown as the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class CancelPurchaseClickListener implements View.OnClickListener {
    final PerformanceAdapter holder;
    final Dialog dialog;

    CancelPurchaseClickListener(PerformanceAdapter holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // The adapter's context must be an Activity, or this cast throws and the catch shows
            // the error toast instead.
            Activity parentAct = (Activity) holder.context;
            Bundle bUtils = new Bundle();
            bUtils.putString("TestStatus", "CourseNotPurchased");
            Intent courseInt = new Intent();
            courseInt.putExtras(bUtils);
            // The result has to be set before finish(), or the caller will not receive this
            // intent.
            parentAct.setResult(Activity.RESULT_CANCELED, courseInt);
            parentAct.finish();
        } catch (Exception e) {
            LogUtils.logError(PerformanceAdapter.tag," btnViewCourse.setOnClickListener e *== "+e);
            Toast.makeText(holder.context, holder.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
