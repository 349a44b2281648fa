/*
 * Closes the CMDownloadsVListAct screen by calling finish on it whenever the view this listener is
 * attached to is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CMDownloadsBackListener implements android.view.View.OnClickListener {

    final CMDownloadsVListAct activity;

    CMDownloadsBackListener(CMDownloadsVListAct cmdownloadsvlistact) {
        activity = cmdownloadsvlistact;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
