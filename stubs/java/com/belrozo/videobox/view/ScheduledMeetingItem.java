// Stand-in for the meeting SDK's app engine (no registry serves it): a scheduled meeting as the schedule screen edits it.
package com.belrozo.videobox.view;

import java.io.Serializable;

public class ScheduledMeetingItem implements Serializable {
    private final long meetingNo;
    private final String password;
    private final boolean enableWaitingRoom;

    public ScheduledMeetingItem(long meetingNo, String password, boolean enableWaitingRoom) {
        this.meetingNo = meetingNo;
        this.password = password;
        this.enableWaitingRoom = enableWaitingRoom;
    }

    public long getMeetingNo() {
        return meetingNo;
    }

    public boolean hasPassword() {
        return password != null && password.length() > 0;
    }

    public String getPassword() {
        return password;
    }

    public boolean isSupportWaitingRoom() {
        return true;
    }

    public boolean isEnableWaitingRoom() {
        return enableWaitingRoom;
    }
}
