/*
 * Finishes the FAQAct passed to its constructor each time the view it listens to is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class FaqBackClickListener implements View.OnClickListener {
    final FAQAct activity;

    FaqBackClickListener(FAQAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
