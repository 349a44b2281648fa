/*
 * Click handler that closes the PerformanceListAct it was built with by calling finish on every
 * tap.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final PerformanceListAct activity;

    BackClickListener2(PerformanceListAct act){
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
