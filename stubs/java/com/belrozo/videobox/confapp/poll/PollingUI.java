// Stand-in for the meeting SDK's conference engine (no registry serves it): hands the engine's poll events to listeners.
package com.belrozo.videobox.confapp.poll;

import com.belrozo.videobox.conference.model.handler.WeakPollingHandler;

import java.util.ArrayList;
import java.util.List;

public class PollingUI {
    private static final PollingUI instance = new PollingUI();
    private final List<WeakPollingHandler<?>> listeners = new ArrayList<>();

    public static PollingUI getInstance() {
        return instance;
    }

    public void addListener(WeakPollingHandler<?> listener) {
        listeners.add(listener);
    }

    public void removeListener(WeakPollingHandler<?> listener) {
        listeners.remove(listener);
    }

    /** The engine's side: a poll changed status (1 opened, 3 results shared). */
    public void sinkPollingStatusChanged(int status, String pollingId) {
        for (WeakPollingHandler<?> listener : new ArrayList<>(listeners)) {
            listener.onPollingStatusChanged(status, pollingId);
        }
    }

    /** The engine's side: the result of an action on a poll (action 0 = fetch the poll). */
    public void sinkPollingActionResult(int action, String pollingId, int error) {
        for (WeakPollingHandler<?> listener : new ArrayList<>(listeners)) {
            listener.onPollingActionResult(action, pollingId, error);
        }
    }
}
