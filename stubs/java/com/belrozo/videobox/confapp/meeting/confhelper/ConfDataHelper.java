// Stand-in for the meeting SDK's conference engine (no registry serves it): the chat target chosen last in this meeting.
package com.belrozo.videobox.confapp.meeting.confhelper;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

public class ConfDataHelper {
    private static final ConfDataHelper instance = new ConfDataHelper();
    public ConfChatAttendeeItem chatAttendeeItem;

    public static ConfDataHelper getInstance() {
        return instance;
    }

    public ConfChatAttendeeItem getmConfChatAttendeeItem() {
        return chatAttendeeItem;
    }
}
