// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a text to announce on a view.
package com.belrozo.videobox.conference.model.data.ui;

public class AccessibilityAnnouncement {
    private final int viewId;
    private final String message;

    public AccessibilityAnnouncement(int viewId, String message) {
        this.viewId = viewId;
        this.message = message;
    }

    public int getViewId() {
        return viewId;
    }

    public String getMessage() {
        return message;
    }
}
