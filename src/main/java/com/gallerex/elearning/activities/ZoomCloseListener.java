/*
 * Closes the zoom screen by finishing ZoomActivity on any click of its view.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ZoomCloseListener implements View.OnClickListener {
    final ZoomActivity activity;

    ZoomCloseListener(ZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
