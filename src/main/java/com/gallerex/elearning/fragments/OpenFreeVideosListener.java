/*
 * Starts VideosListAct from HomeFragment's free videos row. The intent carries no extras, so the
 * list receives no subject or folder.
 */
package com.gallerex.elearning.fragments;

import android.content.Intent;
import android.view.View;

import com.gallerex.elearning.activities.VideosListAct;

/**
 * "See more" of the free videos row: the video list without a subject or folder lists all free videos.
 */
class OpenFreeVideosListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenFreeVideosListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.context, VideosListAct.class);
        fragment.startActivity(intent);
    }
}
