// Stand-in for the meeting SDK's meeting screens (no registry serves them): the screen that shows a poll's results.
package com.belrozo.videobox.poll;

import android.content.Intent;

import us.zoom.androidlib.app.ZMActivity;

public class WebinarPollingResultActivity extends ZMActivity {

    public static void show(ZMActivity activity, String pollingId) {
        activity.startActivity(new Intent(activity, WebinarPollingResultActivity.class).putExtra("pollingId", pollingId));
    }
}
