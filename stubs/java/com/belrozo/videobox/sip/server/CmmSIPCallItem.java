// Stand-in for the meeting SDK's calling engine (no registry serves it): one call as the engine keeps it.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.ArrayList;
import java.util.List;

public class CmmSIPCallItem {
    public final String callId;
    public final String phoneNumber;
    public final String displayName;
    public final long startTime = System.currentTimeMillis();
    /** 26 to 34 while the call is on (28 talking), 15 ended. */
    public int callStatus = 28;
    public PhoneProtos.CmmIndicatorStatus indicatorStatus;
    public PhoneProtos.CmmSIPCallEmergencyInfo emergencyInfo;
    /** A merged call: mode 0 mixes the participants' calls, listed by id. */
    public int confMode = -1;
    public final List<String> participantCallIds = new ArrayList<>();

    public CmmSIPCallItem(String callId, String phoneNumber, String displayName) {
        this.callId = callId;
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public PhoneProtos.CmmIndicatorStatus getIndicatorStatus() {
        return indicatorStatus;
    }

    public PhoneProtos.CmmSIPCallEmergencyInfo getEmergencyInfo() {
        return emergencyInfo;
    }

    public boolean isInConference() {
        return !participantCallIds.isEmpty();
    }

    public int getConfMode() {
        return confMode;
    }

    public int getConferenceParticipantCount() {
        return participantCallIds.size();
    }

    public String getConferenceParticipantCallId(int index) {
        return participantCallIds.get(index);
    }
}
