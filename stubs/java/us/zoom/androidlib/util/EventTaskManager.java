// Stand-in for the meeting SDK's support library (no registry serves it): runs actions against its owner while the owner is active, holding them until then.
package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

public class EventTaskManager {
    private final IUIElement owner;
    private final List<EventAction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean active;

    public EventTaskManager(IUIElement owner) {
        this.owner = owner;
    }

    public void push(EventAction action) {
        if (active) {
            action.run(owner);
        } else {
            pending.add(action);
        }
    }

    public void push(String name, EventAction action) {
        push(action);
    }

    /** Runs the action on a later turn of the main looper. */
    public void pushLater(final EventAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                push(action);
            }
        });
    }

    public void pushLater(String name, EventAction action) {
        pushLater(action);
    }

    /** The owner calls this on resume (true) and pause (false); resuming runs what was held. */
    public void setActive(boolean active) {
        this.active = active;
        while (this.active && !pending.isEmpty()) {
            pending.remove(0).run(owner);
        }
    }
}
