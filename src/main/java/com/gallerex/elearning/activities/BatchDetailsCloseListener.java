/*
 * Closes the batch details screen by finishing BatchDetailsAct on any click of the view it is
 * attached to.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BatchDetailsCloseListener implements View.OnClickListener {
    final BatchDetailsAct activity;

    BatchDetailsCloseListener(BatchDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
