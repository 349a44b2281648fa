// Stand-in for the meeting SDK's calling engine (no registry serves it): whether the account may send text messages.
package com.belrozo.videobox.sip;

public final class SipFeatureHelper {
    public static boolean smsEnabled = true;

    private SipFeatureHelper() {
    }

    public static boolean isSmsEnabled() {
        return smsEnabled;
    }
}
