// Stand-in for the meeting SDK's calling engine (no registry serves it): the phone-line events its listeners take.
package com.belrozo.videobox.sip.server;

import us.zoom.androidlib.util.IListener;

public final class ISIPLineMgrEventSinkUI {
    private ISIPLineMgrEventSinkUI() {
    }

    public interface ISIPLineMgrEventSinkUIListener extends IListener {
        void OnLineStatusChanged(boolean removed, int lineId);
    }

    public static class SimpleISIPLineMgrEventSinkUIListener implements ISIPLineMgrEventSinkUIListener {
        public void OnLineStatusChanged(boolean removed, int lineId) {
        }
    }
}
