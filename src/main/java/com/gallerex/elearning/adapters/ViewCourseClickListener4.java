/*
 * Closes the given dialog and switches the hosting course-details screen to its first tab. The
 * adapter's context must be that activity; otherwise the cast throws, which is logged and shown as
 * an error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.utils.LogUtils;

class ViewCourseClickListener4 implements View.OnClickListener
{
    final TestInfoAdapter adapter;
    final Dialog dialog;


    ViewCourseClickListener4(TestInfoAdapter testInfoAdapter, Dialog dialog)
    {
        adapter = testInfoAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Dismissing comes first, so the dialog is already closed even when the cast or tab
            // switch below fails.
            dialog.dismiss();
            ((CourseDetailsAct)(Activity)adapter.context).selectTab(0);
        }
        catch(Exception exception)
        {
            LogUtils.logError(TestInfoAdapter.TAG, (new StringBuilder()).append(" btnViewCourse.setOnClickListener e *== ").append(exception).toString());
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

}
