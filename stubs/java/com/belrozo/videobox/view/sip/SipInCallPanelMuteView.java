// Stand-in for the meeting SDK's in-call panel (no registry serves it): the mute action.
package com.belrozo.videobox.view.sip;

import android.content.Context;

public class SipInCallPanelMuteView extends SipInCallPanelItemView {
    public SipInCallPanelMuteView(Context context) {
        super(context);
    }
}
