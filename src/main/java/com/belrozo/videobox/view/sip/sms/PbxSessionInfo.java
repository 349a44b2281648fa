/*
 * Snapshot of a conversation's parties taken from the message engine's session. It holds the owner
 * contact and the session's other contacts, both as the protocol objects the session returns.
 */
package com.belrozo.videobox.view.sip.sms;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.CmmSIPMessageManager;
import com.belrozo.videobox.sip.server.IPBXMessageSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The parties of a text conversation: the user's number and the others, named by their names.
 */
public class PbxSessionInfo {
    private final PTAppProtos.PBXMessageContact me;
    private final List<PTAppProtos.PBXMessageContact> others;

    private PbxSessionInfo(PTAppProtos.PBXMessageContact me, List<PTAppProtos.PBXMessageContact> others) {
        this.me = me;
        this.others = others;
    }

    /** Null when the engine has no such conversation. */
    public static PbxSessionInfo fromSessionId(String sessionId) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        return session == null ? null : fromSession(session);
    }

    public static PbxSessionInfo fromSession(IPBXMessageSession session) {
        // Reads the session's others field directly and keeps that same list, so later changes to
        // it show here.
        return new PbxSessionInfo(session.getOwnerContact(), session.others);
    }

    public PTAppProtos.PBXMessageContact getMe() {
        return me;
    }

    public List<PTAppProtos.PBXMessageContact> getOthers() {
        return others;
    }

    public String getDisplayName() {
        List<String> names = new ArrayList<>();
        for (PTAppProtos.PBXMessageContact other : others) {
            // TextUtils.isEmpty treats null and empty alike, so a nameless party falls back to its
            // number. For example, one named party and one nameless party give the name, a comma
            // and a space, then the number.
            names.add(TextUtils.isEmpty(other.getDisplayName()) ? other.getPhoneNumber() : other.getDisplayName());
        }
        return TextUtils.join(", ", names);
    }
}
