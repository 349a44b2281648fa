// Stand-in for the meeting SDK's meeting screens (no registry serves them): the screen that shows a poll to answer (role 1 panelist, 2 host, 0 attendee).
package com.belrozo.videobox.poll;

import android.content.Intent;

import us.zoom.androidlib.app.ZMActivity;

public class WebinarPollingActivity extends ZMActivity {

    public static void show(ZMActivity activity, String pollingId, int role) {
        activity.startActivity(new Intent(activity, WebinarPollingActivity.class).putExtra("pollingId", pollingId).putExtra("role", role));
    }
}
