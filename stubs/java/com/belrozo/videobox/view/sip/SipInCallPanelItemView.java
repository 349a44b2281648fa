// Stand-in for the meeting SDK's in-call panel (no registry serves it): one action, by its label.
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SipInCallPanelItemView extends TextView {
    public SipInCallPanelItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void bind(SipInCallPanelView.SipInCallPanelItem item) {
        setText(item.getLabel());
    }
}
