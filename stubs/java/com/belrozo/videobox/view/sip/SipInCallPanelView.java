// Stand-in for the meeting SDK's in-call panel (no registry serves it): a grid of the call's actions (mute, keypad, speaker, record); without a call only the keypad works.
package com.belrozo.videobox.view.sip;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class SipInCallPanelView extends RecyclerView {
    public final SipInCallPanelAdapter adapter;

    public SipInCallPanelView(Context context) {
        super(context);
        setLayoutManager(new GridLayoutManager(context, 3));
        boolean noCall = CmmSIPCallManager.getInstance().getCurrentCallId() == null;
        List<SipInCallPanelItem> items = new ArrayList<>();
        items.add(new SipInCallPanelItem(0, context.getString(R.string.zm_sip_mute), noCall, false));
        items.add(new SipInCallPanelItem(1, context.getString(R.string.zm_sip_keypad), noCall, true));
        items.add(new SipInCallPanelItem(2, context.getString(R.string.zm_sip_speaker), noCall, false));
        items.add(new SipInCallPanelItem(6, context.getString(R.string.zm_sip_record), noCall, false));
        adapter = new SipInCallPanelAdapter(context);
        adapter.setData(items);
        setAdapter(adapter);
    }

    public static class SipInCallPanelItem extends ZMSimpleMenuItem {
        private final boolean disable;
        private final boolean alwaysEnabled;

        public SipInCallPanelItem(int action, String label, boolean disable, boolean alwaysEnabled) {
            super(action, label);
            this.disable = disable;
            this.alwaysEnabled = alwaysEnabled;
        }

        public boolean isDisable() {
            return disable;
        }

        public boolean isAlwaysEnabled() {
            return alwaysEnabled;
        }
    }
}
