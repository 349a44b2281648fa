/*
 * Closes the batches list by finishing BatchesListAct on any click of the view it is attached to.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BatchesCloseListener implements View.OnClickListener {
    final BatchesListAct activity;

    BatchesCloseListener(BatchesListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
