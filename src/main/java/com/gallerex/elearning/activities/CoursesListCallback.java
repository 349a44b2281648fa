/*
 * Handles the result of the Parse course query for CoursesListAct. It stores the returned list on
 * the activity and hides its loading dialog. On success with at least one course, it builds the
 * course adapter and attaches a pagination scroll listener. An empty list gives a no-data toast,
 * and a query error or any thrown exception gives an error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;
import com.google.gson.Gson;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CourseListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class CoursesListCallback implements FindCallback<ParseObject> {
    final CoursesListAct activity;

    CoursesListCallback(CoursesListAct act) {
        this.activity = act;
    }

    @Override
    public void done(List<ParseObject> courseData, ParseException e) {
        Toast toast;
        try {
            // The list is stored on the activity before the error is checked, so it is replaced
            // even when the query failed.
            this.activity.courses = courseData;
            this.activity.loadingDialog.hideProgress();
            LogUtils.logInfo(CoursesListAct.TAG, "O/P getAllCourses e *==" + e);
            if (e == null) {
                LogUtils.logInfo(CoursesListAct.TAG, "O/P getAllCourses listData*==" + new Gson().toJson(this.activity.courses));
                if (this.activity.courses.size() > 0) {
                    this.activity.adapter = new CourseListAdapter(this.activity.courses, this.activity.context);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                    // The scroll listener is handed this callback, through which it reaches the
                    // same activity fields. It is added only when the first result held at least
                    // one course.
                    this.activity.recyclerView.addOnScrollListener(new PaginationScrollListener(this));
                } else {
                    toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                LogUtils.logInfo(CoursesListAct.TAG, " e *== " + e);
                toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception ex) {
            // If loadingDialog was null, the earlier hideProgress call is what threw. This check
            // keeps the handler from throwing a second time.
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.hideProgress();
            }

            LogUtils.logInfo(CoursesListAct.TAG, "getAllCourses catch exc *== " + ex);
            toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();
        }

    }
}
