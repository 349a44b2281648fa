// Stand-in for the meeting SDK's support library (no registry serves it): a list of listeners.
package us.zoom.androidlib.data;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;

public class ListenerList {
    private final List<IListener> listeners = new ArrayList<>();

    public void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(IListener listener) {
        listeners.remove(listener);
    }

    public IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
