/*
 * Conversation party that keeps a fixed number and label, plus an address book entry and display
 * name that can change. getScreenName picks the first of these that is available as the shown
 * label.
 */
package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * A party of a text conversation: its number, the label shown for it and its address book entry.
 */
public class PBXMessageContact {
    private final String phoneNumber;
    private final String screenName;
    private IMAddrBookItem item;
    private String displayName;

    public PBXMessageContact(String phoneNumber) {
        this(phoneNumber, null, null);
    }

    public PBXMessageContact(String phoneNumber, IMAddrBookItem item) {
        this(phoneNumber, null, item);
    }

    public PBXMessageContact(String phoneNumber, String screenName, IMAddrBookItem item) {
        this.phoneNumber = phoneNumber;
        this.screenName = screenName;
        this.item = item;
    }

    /**
     * Copies only the number and display name from the proto, so the label and address book entry
     * start null.
     */
    public static PBXMessageContact fromProto(PTAppProtos.PBXMessageContact proto) {
        PBXMessageContact contact = new PBXMessageContact(proto.getPhoneNumber());
        contact.setDisplayName(proto.getDisplayName());
        return contact;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The label given, else the address book's name, else the name, else the number. */
    public String getScreenName() {
        if (screenName != null) {
            return screenName;
        }
        if (item != null) {
            // An address book entry wins over the display name, so setItem can change the shown
            // label after construction.
            return item.getScreenName();
        }
        // For example, a contact built from a number with nothing else set shows that number.
        return displayName != null ? displayName : phoneNumber;
    }

    public IMAddrBookItem getItem() {
        return item;
    }

    public void setItem(IMAddrBookItem item) {
        this.item = item;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
