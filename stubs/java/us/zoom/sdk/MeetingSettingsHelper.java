// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): the meeting settings, kept for the next join.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    boolean autoConnectVoIP;
    boolean muteMyMicrophone;

    public void setAutoConnectVoIPWhenJoinMeeting(boolean enabled) {
        autoConnectVoIP = enabled;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean enabled) {
        muteMyMicrophone = enabled;
    }
}
