/*
 * Starts CoursesListAct from HomeFragment's courses row, using the fragment's stored context. The
 * intent carries no extras.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;

import com.gallerex.elearning.activities.CoursesListAct;

/**
 * "See more" of the courses row: opens the full course list.
 */
class OpenCoursesListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenCoursesListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, CoursesListAct.class);
        fragment.startActivity(intent);
    }
}
