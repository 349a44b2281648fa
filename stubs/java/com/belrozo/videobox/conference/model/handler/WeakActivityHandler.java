// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a handler of the meeting screen's resume that holds its target weakly.
package com.belrozo.videobox.conference.model.handler;

import java.lang.ref.WeakReference;

public class WeakActivityHandler<T> {
    protected WeakReference<T> mRef;

    public WeakActivityHandler(T target) {
        setTarget(target);
    }

    public void setTarget(T target) {
        mRef = new WeakReference<>(target);
    }

    public void onActivityResume() {
    }
}
