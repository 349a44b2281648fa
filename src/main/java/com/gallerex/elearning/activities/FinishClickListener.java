/*
 * Closes the result screen: a click on the attached view finishes the owning EvalModeResultAct.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final EvalModeResultAct activity;

    FinishClickListener(EvalModeResultAct activity) {
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
