// Stand-in for the meeting SDK's conference engine (no registry serves it): a user in the meeting.
package com.belrozo.videobox.confapp;

public class CmmUser {
    private final String screenName;
    private final long nodeId;
    private final String userGUID;
    public boolean host;
    public boolean coHost;
    public boolean viewOnlyUser;
    public boolean viewOnlyUserCanTalk;

    public CmmUser(String screenName, long nodeId, String userGUID) {
        this.screenName = screenName;
        this.nodeId = nodeId;
        this.userGUID = userGUID;
    }

    public String getScreenName() {
        return screenName;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public boolean isViewOnlyUser() {
        return viewOnlyUser;
    }

    public boolean isViewOnlyUserCanTalk() {
        return viewOnlyUserCanTalk;
    }
}
