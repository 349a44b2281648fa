/*
 * Click handler that ends the TestInstructionsAct it holds by calling finish whenever the bound
 * view is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final TestInstructionsAct activity;

    FinishClickListener3(TestInstructionsAct act){
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
