// Stand-in for the meeting SDK's chat engine (no registry serves it): a chat contact.
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    public final String screenName;
    public final String phoneNumber;

    public ZoomBuddy(String jid, String screenName, String phoneNumber) {
        this.jid = jid;
        this.screenName = screenName;
        this.phoneNumber = phoneNumber;
    }

    public String getJid() {
        return jid;
    }
}
