// Stand-in for the meeting SDK's app engine (no registry serves it): the account's meeting-security rules, read from the signed-in user's profile and meetings.
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.List;

public final class MeetingSecurityUtils {
    /** The user's personal meeting, if the account has one. */
    public static ScheduledMeetingItem defaultMeetingItem;

    private MeetingSecurityUtils() {
    }

    private static PTUserProfile profile() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile != null ? profile : new PTUserProfile();
    }

    private static MeetingInfoProtos.MeetingInfoProto info(ScheduledMeetingItem item) {
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        return item == null || helper == null ? null : helper.getMeetingItemByNumber(item.getMeetingNo());
    }

    public static boolean isSecurityEnabled() {
        return profile().securityEnabled;
    }

    /** The account hides no passcode row. */
    public static boolean isPasscodeEnabled(boolean isUsePmi) {
        return false;
    }

    public static boolean isPasscodeRequiredForJbh(boolean isUsePmi, boolean jbh) {
        return jbh && isUsePmi && profile().enableForcePMIJBHWithPassword;
    }

    public static boolean isPasscodeForcedOn(boolean jbh, boolean isUsePmi) {
        PTUserProfile p = profile();
        return isUsePmi ? p.lockPMIRequirePassword && p.enablePMIRequirePassword
                : p.lockScheduleRequirePassword && p.enableRequirePassword;
    }

    public static boolean shouldRequirePasscode(boolean jbh, boolean isUsePmi) {
        return isUsePmi ? profile().enablePMIRequirePassword : profile().enableRequirePassword;
    }

    public static boolean isPmiPasscodeRequired(boolean isUsePmi) {
        return isUsePmi && profile().enablePMIRequirePassword;
    }

    /** 0 when the passcode is 1 to 10 digits. */
    public static int checkPasscodeRule(String passcode) {
        return passcode.matches("[0-9]{1,10}") ? 0 : 1;
    }

    public static boolean isWaitingRoomPolicyLocked() {
        return profile().waitingRoomLocked;
    }

    public static boolean isWaitingRoomPolicyOn() {
        return profile().waitingRoomOn;
    }

    public static boolean isWaitingRoomOnForUser(PTUserProfile profile) {
        return profile.waitingRoomOn;
    }

    public static boolean isWaitingRoomDefaultOn(PTUserProfile profile) {
        return profile.waitingRoomOn;
    }

    public static boolean isWaitingRoomEnabled(PTUserProfile profile, ScheduledMeetingItem item) {
        return item.isSupportWaitingRoom() && item.isEnableWaitingRoom();
    }

    public static ScheduledMeetingItem getDefaultMeetingItem() {
        return defaultMeetingItem;
    }

    public static boolean isAuthUserJoinType(PTUserProfile profile) {
        return profile.authUserJoinType;
    }

    public static boolean isAuthOnlyMeeting(PTUserProfile profile, ScheduledMeetingItem item) {
        MeetingInfoProtos.MeetingInfoProto info = info(item);
        return info != null && info.getAuthProto() != null && (info.getIsOnlySignJoin() || info.getIsTurnOnExternalAuth());
    }

    public static ArrayList<LoginMeetingAuthItem> getAuthItems(PTUserProfile profile) {
        return new ArrayList<>(profile.authItems);
    }

    public static List<LoginMeetingAuthItem> getAuthItemsByDomain(String domain) {
        List<LoginMeetingAuthItem> items = new ArrayList<>();
        for (LoginMeetingAuthItem item : profile().authItems) {
            if (item.getAuthDomain().equalsIgnoreCase(domain)) {
                items.add(item);
            }
        }
        return items;
    }

    public static LoginMeetingAuthItem findAuthItem(ArrayList<LoginMeetingAuthItem> items, String id) {
        for (LoginMeetingAuthItem item : items) {
            if (item.getAuthId().equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    public static boolean isE2eFeatureEnabled() {
        return profile().e2eFeatureEnabled;
    }

    public static boolean isE2eMeeting(ScheduledMeetingItem item) {
        MeetingInfoProtos.MeetingInfoProto info = info(item);
        return info != null && info.getIsE2EeEnabled();
    }
}
