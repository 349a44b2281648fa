// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's kind and features.
package com.belrozo.videobox.confapp;

public class CmmConfContext {
    public boolean webinar;
    public boolean meetingArchiveEnabled;
    public boolean qandaOff;

    public boolean isWebinar() {
        return webinar;
    }

    public boolean isMeetingArchiveEnabled() {
        return meetingArchiveEnabled;
    }

    public boolean isQANDAOFF() {
        return qandaOff;
    }
}
