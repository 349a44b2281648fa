// Stand-in for the meeting SDK's incoming-call screen (no registry serves it): shows the emergency call of the extra "callID".
package com.belrozo.videobox.view.sip;

import android.os.Bundle;

import us.zoom.androidlib.app.ZMActivity;

public class SipIncomeActivity extends ZMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SipIncomeEmergencyFragment.openEmergencyDialog(this, getIntent().getExtras());
        }
    }

    public interface CallActionListener {
        void requestMonitor();

        void onCallSelected(String callId);

        void onCallIdle();
    }
}
