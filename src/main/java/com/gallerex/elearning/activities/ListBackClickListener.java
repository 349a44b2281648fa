/*
 * Finishes the VideosListAct given to its constructor whenever the attached view is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ListBackClickListener implements View.OnClickListener {
    final VideosListAct activity;

    ListBackClickListener(VideosListAct activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
