/*
 * Closes the dialog and opens CourseDetailsAct for the given course, passing its object id in the
 * same courseId extra that CourseClickListener2 uses. Exceptions are logged under
 * LiveSessionsListAdapter's tag and shown as a generic toast through the adapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class ViewCourseClickListener2 implements View.OnClickListener {

    final LiveSessionsListAdapter fragment;
    final Dialog dialog;
    final ParseObject coursePO;

    ViewCourseClickListener2(LiveSessionsListAdapter fragment, Dialog dialog, ParseObject coursePO) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.coursePO = coursePO;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is dismissed before launching, so it is gone even if starting the
            // activity fails.
            dialog.dismiss();
            Intent intent = new Intent(fragment.context, CourseDetailsAct.class);
            intent.putExtra("courseId", coursePO.getObjectId());
            fragment.context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logError(LiveSessionsListAdapter.logTag, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
