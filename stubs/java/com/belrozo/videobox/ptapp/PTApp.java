// Stand-in for the meeting SDK's app engine (no registry serves it): the signed-in user's account, meetings, multi-factor sign-in and file download policy.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class PTApp {
    private static final PTApp instance = new PTApp();

    public ZoomMessenger zoomMessenger;
    public PTUserProfile currentUserProfile;
    public MeetingHelper meetingHelper;
    /** The sign-in's pending second factor, and the code its server accepts. */
    public PTAppProtos.MultiFactorAuth multiFactorAuth;
    public String acceptedMfaCode;
    public String lastMfaCode;
    public int lastMfaMode;
    /** Per file type of a text message's file: 0 may not be downloaded, 2 ask first, 1 download. */
    public final java.util.Map<Integer, Integer> pbxDownloadPolicy = new java.util.HashMap<>();

    public static PTApp getInstance() {
        return instance;
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public PTUserProfile getCurrentUserProfile() {
        return currentUserProfile;
    }

    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }

    /** 1 when the code is the one accepted for the pending sign-in, 0 otherwise. */
    public int confirmMultiFactorAuth(String token, String code, int authMode) {
        lastMfaCode = code;
        lastMfaMode = authMode;
        boolean ok = multiFactorAuth != null && token.equals(multiFactorAuth.getToken()) && code.equals(acceptedMfaCode);
        return ok ? 1 : 0;
    }

    public int isFileTypeAllowDownloadInPBX(int fileType, String senderJid) {
        Integer policy = pbxDownloadPolicy.get(fileType);
        return policy != null ? policy : 1;
    }
}
