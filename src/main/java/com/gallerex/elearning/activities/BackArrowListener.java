/*
 * Finishes the TermsAndCondiAct given to its constructor whenever the view it listens to is
 * clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BackArrowListener implements View.OnClickListener {
    final TermsAndCondiAct activity;

    BackArrowListener(TermsAndCondiAct activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
