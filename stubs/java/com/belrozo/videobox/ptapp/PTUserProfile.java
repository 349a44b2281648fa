// Stand-in for the meeting SDK's app engine (no registry serves it): the signed-in user's meeting settings and the account's locks on them.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.util.ArrayList;

public class PTUserProfile {
    public boolean securityEnabled = true;
    public boolean disablePwdEmbedInJoinUrl;
    public String randomPassword = "";
    public boolean enableRequirePassword;
    public boolean enablePMIRequirePassword;
    public boolean enableForcePMIJBHWithPassword;
    public boolean lockScheduleRequirePassword;
    public boolean lockPMIRequirePassword;
    public boolean waitingRoomOn;
    public boolean waitingRoomLocked;
    public boolean authUserJoinType;
    public boolean lockOnlyAuthUsersCanJoin;
    public final ArrayList<LoginMeetingAuthItem> authItems = new ArrayList<>();
    public boolean e2eFeatureEnabled;
    public boolean lockE2eeMeeting;

    public boolean isDisablePwdEmbedInJoinUrl() {
        return disablePwdEmbedInJoinUrl;
    }

    public String getRandomPassword() {
        return randomPassword;
    }

    public boolean isEnableRequirePassword() {
        return enableRequirePassword;
    }

    public boolean isEnablePMIRequirePassword() {
        return enablePMIRequirePassword;
    }

    public boolean isEnableForcePMIJBHWithPassword() {
        return enableForcePMIJBHWithPassword;
    }

    public boolean isLockScheduleRequirePassword() {
        return lockScheduleRequirePassword;
    }

    public boolean isLockPMIRequirePassword() {
        return lockPMIRequirePassword;
    }

    public boolean isLockOnlyAuthUsersCanJoin() {
        return lockOnlyAuthUsersCanJoin;
    }

    public boolean isLockE2eeMeeting() {
        return lockE2eeMeeting;
    }
}
