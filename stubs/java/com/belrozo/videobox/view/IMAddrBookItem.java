// Stand-in for the meeting SDK's contacts (no registry serves it): an address book entry with its name, number and chat id.
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

public class IMAddrBookItem {
    private final String screenName;
    private final String number;
    private final String jid;

    public IMAddrBookItem(String screenName, String number, String jid) {
        this.screenName = screenName;
        this.number = number;
        this.jid = jid;
    }

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        return new IMAddrBookItem(buddy.screenName, buddy.phoneNumber, buddy.getJid());
    }

    public String getScreenName() {
        return screenName;
    }

    public String getNumber() {
        return number;
    }

    public String getJid() {
        return jid;
    }
}
