// Stand-in for the meeting SDK's app engine (no registry serves it): the signed-in user's account, meetings and multi-factor sign-in.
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
}
