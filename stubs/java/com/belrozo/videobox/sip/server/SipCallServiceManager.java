// Stand-in for the meeting SDK's call service (no registry serves it): follows the phone's own calls, so a call on the phone can put the app's calls aside.
package com.belrozo.videobox.sip.server;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SipCallServiceManager {
    /** A call of the phone itself is off-hook. */
    public boolean inPhoneCall;

    public SipCallServiceManager(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(new PhoneCallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }

    void onPhoneCallOffhook() {
        inPhoneCall = true;
    }

    static void onPhoneCallIdle(SipCallServiceManager manager) {
        manager.inPhoneCall = false;
    }
}
