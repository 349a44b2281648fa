/*
 * Handles the view-course button on VideoAdapter's purchase dialog. It closes the dialog and opens
 * CourseDetailsAct for the chosen course, passing only the course's object id as courseId.
 * Failures, such as a null course, are logged under VideoAdapter.TAG and reported with the generic
 * error toast.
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

class CoursePurchaseViewListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final Dialog dialog;
    final ParseObject course;

    CoursePurchaseViewListener(VideoAdapter adapter, Dialog dialog, ParseObject course) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            Intent courseInt = new Intent(adapter.context, CourseDetailsAct.class);
            // The target screen gets only the id, so it has to load the course data on its own.
            courseInt.putExtra("courseId", course.getObjectId());
            adapter.context.startActivity(courseInt);
        } catch (Exception e) {
            LogUtils.logError(VideoAdapter.TAG," btnViewCourse.setOnClickListener e *== "+e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
