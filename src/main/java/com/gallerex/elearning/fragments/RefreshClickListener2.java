/*
 * Passes a tap on HomeFragment's question of the day card to openQuestionOfTheDay, which does all
 * the work.
 */
package com.gallerex.elearning.fragments;

import android.view.View;

/**
 * The question of the day card: opens today's question.
 */
class RefreshClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;

    RefreshClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openQuestionOfTheDay();
    }
}
