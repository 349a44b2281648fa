// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): which meeting to join, and as whom.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String password;
    public String displayName;
}
