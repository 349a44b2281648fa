// Stand-in for the meeting SDK's support library (no registry serves it): an action deferred until its screen part is active.
package us.zoom.androidlib.data.event;

import us.zoom.androidlib.data.IUIElement;

public abstract class EventAction {
    protected final String name;

    public EventAction() {
        this(null);
    }

    public EventAction(String name) {
        this.name = name;
    }

    public abstract void run(IUIElement element);
}
