// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a handler of poll events that holds its target weakly.
package com.belrozo.videobox.conference.model.handler;

import java.lang.ref.WeakReference;

public class WeakPollingHandler<T> {
    protected WeakReference<T> mRef;

    public WeakPollingHandler(T target) {
        setTarget(target);
    }

    public void setTarget(T target) {
        mRef = new WeakReference<>(target);
    }

    public void onPollingStatusChanged(int status, String pollingId) {
    }

    public void onPollingActionResult(int action, String pollingId, int error) {
    }
}
