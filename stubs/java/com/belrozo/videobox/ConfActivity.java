// Stand-in for the meeting SDK's meeting screen (no registry serves it): shows the top float bar, is started to join a meeting by its number, and tells the meeting's parts when it resumes.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.conference.viewgroup.ZmConfTopFloatBar;
import com.belrozo.videobox.utils.meeting.MeetingListenerRegistry;

import us.zoom.androidlib.app.ZMActivity;

public class ConfActivity extends ZMActivity {
    public ZmConfTopFloatBar topFloatBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topFloatBar = new ZmConfTopFloatBar(this);
        setContentView(topFloatBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeetingListenerRegistry.onActivityResume();
    }

    /** The stand-in meeting screen shows no unread-chat badge. */
    public void refreshUnreadChatCount() {
    }

    public static void checkExistingCallAndJoinMeeting(ZMActivity activity, long meetingNo, String screenName,
                                                       String password, String vanityId) {
        activity.startActivity(new Intent(activity, ConfActivity.class).putExtra("meetingNo", meetingNo));
    }
}
