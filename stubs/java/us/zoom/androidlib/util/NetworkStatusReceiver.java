// Stand-in for the meeting SDK's support library (no registry serves it): tells its listeners when the connectivity broadcast arrives.
package us.zoom.androidlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.utils.ZmNetworkUtils;

public class NetworkStatusReceiver extends BroadcastReceiver {
    private final ListenerList listeners = new ListenerList();

    public void addListener(SimpleNetworkStatusListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SimpleNetworkStatusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean active = ZmNetworkUtils.hasDataNetwork(context);
        for (IListener listener : listeners.getAll()) {
            ((SimpleNetworkStatusListener) listener).networkStatusChanged(active, 0, null, false, 0, null);
        }
    }

    public static class SimpleNetworkStatusListener implements IListener {
        public void networkStatusChanged(boolean isActive, int iceNetworkType, String networkName, boolean isInWWAN,
                                         int wwanType, String wwanName) {
        }
    }
}
