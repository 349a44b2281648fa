/*
 * Handles the Parse query for courses on HomeFragment. It stops and hides the shimmer placeholder,
 * then sets a CourseListAdapter2 on the courses list when there are results. Errors are handled as
 * for banners: an invalid-session message opens the logout dialog and any other error shows a
 * toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CourseListAdapter2;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class CoursesCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    CoursesCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> coursesList, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The shimmer is stopped before the error is checked, so it goes away on success
                // and on failure alike.
                fragment.shimmerCourses.stopShimmer();
                fragment.shimmerCourses.setVisibility(View.GONE);
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getCourses *==" + new Gson().toJson(coursesList));
                    // An empty result sets no adapter and shows no message, so the list keeps
                    // whatever it showed before.
                    if (coursesList.size() > 0) {
                        CourseListAdapter2 courseListAdapter = new CourseListAdapter2(coursesList, fragment.context);
                        fragment.coursesList.setAdapter(courseListAdapter);
                    }
                } else {
                    LogUtils.logInfo(HomeFragment.TAG, "getCourse e *== " + e);
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showLogoutDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ee) {
            LogUtils.logInfo(HomeFragment.TAG, "getCourse exc *== " + ee);
            Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
