// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's status (3 = attendees chat with the host only).
package com.belrozo.videobox.confapp;

public class CmmConfStatus {
    public int attendeeChatPriviledge;

    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }
}
