/*
 * Starts QuestionOfTheDayHistoryActivity from HomeFragment's question of the day section. The
 * intent carries no extras.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;

import com.gallerex.elearning.activities.QuestionOfTheDayHistoryActivity;

/**
 * "View all" of the question of the day: opens the answered questions.
 */
class OpenQuestionHistoryListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenQuestionHistoryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, QuestionOfTheDayHistoryActivity.class);
        fragment.startActivity(intent);
    }
}
