/*
 * Serializable chat target with public mutable fields, built either from explicit values or from a
 * Q&A buddy.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

import java.io.Serializable;

/**
 * A chat target: everyone (node 0), all panelists (node 1), or one user by node and jid.
 */
public class ConfChatAttendeeItem implements Serializable {
    public String name;
    public String jid;
    public long nodeID;
    public String guid;
    public int role;

    public ConfChatAttendeeItem(String name, String jid, long nodeID, String guid, int role) {
        this.name = name;
        this.jid = jid;
        this.nodeID = nodeID;
        this.guid = guid;
        this.role = role;
    }

    public ConfChatAttendeeItem(ZoomQABuddy buddy) {
        // A buddy supplies only name, jid and node id, so guid is left null and role is set to -1.
        this(buddy.getName(), buddy.getJid(), buddy.getNodeID(), null, -1);
    }
}
