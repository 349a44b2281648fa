// Stand-in for the meeting SDK's calling engine (no registry serves it): the phone-system directory, looked up by number.
package com.belrozo.videobox.sip;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.utils.pbx.AddressFormatter;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

public class SipBuddyHelper {
    private static final SipBuddyHelper instance = new SipBuddyHelper();
    public static final List<IMAddrBookItem> directory = new ArrayList<>();

    public static SipBuddyHelper getInstance() {
        return instance;
    }

    public static IMAddrBookItem getAddrBookItemByNumber(String number) {
        for (IMAddrBookItem item : directory) {
            if (AddressFormatter.isSameNumber(item.getNumber(), number, true)) {
                return item;
            }
        }
        return null;
    }

    public static ZoomBuddy getBuddyByNumber(String number) {
        IMAddrBookItem item = getAddrBookItemByNumber(number);
        return item == null || item.getJid() == null ? null : new ZoomBuddy(item.getJid(), item.getScreenName(), item.getNumber());
    }
}
