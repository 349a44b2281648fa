// Stand-in for the meeting SDK's text-message screen (no registry serves it): shows the conversation of the extra "sessionid", or a new one to the extra "toNumbers".
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.view.sip.sms.PbxSmsFragment;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

public class PBXSMSActivity extends ZMActivity {

    public static void show(ZMActivity activity, ArrayList<String> numbers) {
        activity.startActivity(new Intent(activity, PBXSMSActivity.class).putStringArrayListExtra("toNumbers", numbers));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String sessionId = getIntent().getStringExtra("sessionid");
        if (sessionId != null) {
            PbxSmsFragment.showSession(this, sessionId);
        } else {
            PbxSmsFragment.showNewSession(this, getIntent().getStringArrayListExtra("toNumbers"));
        }
    }
}
