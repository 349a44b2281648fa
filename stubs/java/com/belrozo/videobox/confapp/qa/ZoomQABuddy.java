// Stand-in for the meeting SDK's conference engine (no registry serves it): a webinar attendee or panelist.
package com.belrozo.videobox.confapp.qa;

public class ZoomQABuddy {
    private final String name;
    private final String jid;
    private final long nodeID;

    public ZoomQABuddy(String name, String jid, long nodeID) {
        this.name = name;
        this.jid = jid;
        this.nodeID = nodeID;
    }

    public String getName() {
        return name;
    }

    public String getJid() {
        return jid;
    }

    public long getNodeID() {
        return nodeID;
    }
}
