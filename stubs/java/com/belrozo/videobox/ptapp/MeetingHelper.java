// Stand-in for the meeting SDK's app engine (no registry serves it): the user's scheduled meetings, by number.
package com.belrozo.videobox.ptapp;

import java.util.HashMap;
import java.util.Map;

public class MeetingHelper {
    public final Map<Long, MeetingInfoProtos.MeetingInfoProto> meetings = new HashMap<>();

    public MeetingInfoProtos.MeetingInfoProto getMeetingItemByNumber(long meetingNo) {
        return meetings.get(meetingNo);
    }
}
