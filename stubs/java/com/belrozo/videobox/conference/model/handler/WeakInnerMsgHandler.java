// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a handler of inner messages of the meeting screen that holds its target weakly.
package com.belrozo.videobox.conference.model.handler;

import java.lang.ref.WeakReference;
import com.belrozo.videobox.conference.model.message.InnerMessage;

public class WeakInnerMsgHandler<T> {
    protected WeakReference<T> mRef;

    public WeakInnerMsgHandler(T target) {
        setTarget(target);
    }

    public void setTarget(T target) {
        mRef = new WeakReference<>(target);
    }

    public <X> boolean handleInnerMsg(InnerMessage<X> message) {
        return false;
    }
}
