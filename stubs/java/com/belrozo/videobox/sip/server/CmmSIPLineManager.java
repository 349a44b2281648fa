// Stand-in for the meeting SDK's calling engine (no registry serves it): the phone lines' listeners (the lines here never change).
package com.belrozo.videobox.sip.server;

import us.zoom.androidlib.data.ListenerList;

public class CmmSIPLineManager {
    private static final CmmSIPLineManager instance = new CmmSIPLineManager();
    private static final ListenerList listeners = new ListenerList();

    public static CmmSIPLineManager getInstance() {
        return instance;
    }

    public static void addListener(ISIPLineMgrEventSinkUI.ISIPLineMgrEventSinkUIListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ISIPLineMgrEventSinkUI.ISIPLineMgrEventSinkUIListener listener) {
        listeners.remove(listener);
    }
}
