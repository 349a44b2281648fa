/*
 * Starts LiveSessionsVListAct from HomeFragment's live sessions row, using the fragment's stored
 * context. The intent carries no extras.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;

import com.gallerex.elearning.activities.LiveSessionsVListAct;

/**
 * "See more" of the live sessions row: opens the list of upcoming sessions.
 */
class OpenLiveSessionsListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenLiveSessionsListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, LiveSessionsVListAct.class);
        fragment.startActivity(intent);
    }
}
