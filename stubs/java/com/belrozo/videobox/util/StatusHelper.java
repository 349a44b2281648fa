// Stand-in for the meeting SDK's chat UI (no registry serves it): the listener type of a presence change.
package com.belrozo.videobox.util;

public final class StatusHelper {
    private StatusHelper() {
    }

    public interface OnStatusChangedListener {
    }
}
