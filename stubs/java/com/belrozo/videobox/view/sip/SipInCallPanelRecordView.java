// Stand-in for the meeting SDK's in-call panel (no registry serves it): the record action.
package com.belrozo.videobox.view.sip;

import android.content.Context;

public class SipInCallPanelRecordView extends SipInCallPanelItemView {
    public SipInCallPanelRecordView(Context context) {
        super(context);
    }
}
