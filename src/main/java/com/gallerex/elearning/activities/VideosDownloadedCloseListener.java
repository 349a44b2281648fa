/*
 * Closes VideosDownloadedAct when the attached view is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class VideosDownloadedCloseListener implements View.OnClickListener {
    final VideosDownloadedAct activity;

    VideosDownloadedCloseListener(VideosDownloadedAct activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
