// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a handler of UI commands of the meeting that holds its target weakly.
package com.belrozo.videobox.conference.model.handler;

import java.lang.ref.WeakReference;
import java.util.List;

import com.belrozo.videobox.conference.context.data.UserEventItem;
import com.belrozo.videobox.conference.model.message.UICommand;

public class WeakUICommandHandler<T> {
    protected WeakReference<T> mRef;

    public WeakUICommandHandler(T target) {
        setTarget(target);
    }

    public void setTarget(T target) {
        mRef = new WeakReference<>(target);
    }

    public <X> boolean handleUICommand(UICommand<X> cmd) {
        return false;
    }

    public boolean onUserEvents(boolean initialList, int type, List<UserEventItem> items) {
        return false;
    }
}
