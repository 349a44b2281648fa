/*
 * Handles the View course button of DownloadsListAdapter's purchase dialog. It dismisses the
 * dialog, then acts according to which activity hosts the adapter: it switches tabs in course
 * details, or closes the nested downloads list with a result.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.utils.LogUtils;

class PurchaseDialogClickListener implements View.OnClickListener {
    final DownloadsListAdapter adapter;
    final Dialog dialog;

    PurchaseDialogClickListener(DownloadsListAdapter listAdapter, Dialog dialogObj) {
        adapter = listAdapter;
        dialog = dialogObj;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dismissed first, so the dialog closes whichever branch runs, even when the context
            // matches neither name.
            dialog.dismiss();
            Activity act = (Activity) adapter.context;
            // Matched by simple class name, so a subclass of either activity matches neither
            // branch and the tap only closes the dialog.
            String className = act.getClass().getSimpleName();
            LogUtils.logInfo(DownloadsListAdapter.TAG, "className*== " + className);
            if (className.equals("CourseDetailsAct")) {
                CourseDetailsAct courseDetailsAct = (CourseDetailsAct) act;
                // Inside course details, tab 0 is selected and the screen stays open.
                courseDetailsAct.selectTab(0);

            } else if (className.equals("CMDownloadsVListAct")) {
                Intent intent = new Intent();
                // Inside a nested downloads list, the screen finishes with RESULT_OK;
                // MaterialClickListener starts such screens with request code 101.
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
            }
        } catch (Exception e) {
            LogUtils.logError(DownloadsListAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
