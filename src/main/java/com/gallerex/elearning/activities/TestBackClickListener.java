/*
 * Passes a tap on TestAct's back button to onBackPressed, so it follows the same path as the
 * system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TestBackClickListener implements View.OnClickListener {
    final TestAct owner;

    TestBackClickListener(TestAct testAct) {
        owner = testAct;
    }

    @Override
    public void onClick(View view) {
        owner.onBackPressed();
    }
}
