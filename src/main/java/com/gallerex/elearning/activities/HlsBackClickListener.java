/*
 * Passes a tap on the video player's back button to HLSVideoPlayAct.onBackPressed, so it behaves
 * like the system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class HlsBackClickListener implements View.OnClickListener {
    final HLSVideoPlayAct owner;

    HlsBackClickListener(HLSVideoPlayAct videoPlayAct) {
        owner = videoPlayAct;
    }

    @Override
    public void onClick(View view) {
        owner.onBackPressed();
    }
}
