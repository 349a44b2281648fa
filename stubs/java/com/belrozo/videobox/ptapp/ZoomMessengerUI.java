// Stand-in for the meeting SDK's chat engine (no registry serves it): hands the engine's search results to its listeners.
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

public class ZoomMessengerUI {
    private static final ZoomMessengerUI instance = new ZoomMessengerUI();
    private final ListenerList listeners = new ListenerList();

    public static ZoomMessengerUI getInstance() {
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    public void onSearchBuddyByKeyV2(String keyword, String localResult, String requestId, int resultCode) {
        for (IListener listener : listeners.getAll()) {
            ((IZoomMessengerUIListener) listener).onSearchBuddyByKeyV2(keyword, localResult, requestId, resultCode);
        }
    }

    public interface IZoomMessengerUIListener extends IListener {
        void onSearchBuddyByKey(String key, int groupCount);

        void onSearchBuddyByKeyV2(String keyword, String localResult, String requestId, int resultCode);
    }

    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        public void onSearchBuddyByKey(String key, int groupCount) {
        }

        public void onSearchBuddyByKeyV2(String keyword, String localResult, String requestId, int resultCode) {
        }
    }
}
