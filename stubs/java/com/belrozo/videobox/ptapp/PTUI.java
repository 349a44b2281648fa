// Stand-in for the meeting SDK's app engine (no registry serves it): the listeners of the app's events (none arise here without an account server).
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

public class PTUI {
    private static final PTUI instance = new PTUI();
    private final ListenerList listeners = new ListenerList();

    public static PTUI getInstance() {
        return instance;
    }

    public void addPTUIListener(IPTUIListener listener) {
        listeners.add(listener);
    }

    public void removePTUIListener(IPTUIListener listener) {
        listeners.remove(listener);
    }

    public interface IPTUIListener extends IListener {
        void onDataNetworkStatusChanged(boolean available);

        void onPTAppCustomEvent(int mode, long inviteId);

        void onPTAppEvent(int reason, long result);
    }
}
