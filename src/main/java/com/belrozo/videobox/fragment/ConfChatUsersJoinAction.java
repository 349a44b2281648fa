/*
 * Queued event action whose run receives the UI element at dispatch time. It checks that the
 * element is a ConfChatFragment and then calls the fragment's static join handler on it.
 */
package com.belrozo.videobox.fragment;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

/**
 * Deferred action that runs the user-join handling once a ConfChatFragment is available.
 */
final class ConfChatUsersJoinAction extends EventAction {
    /**
     * Stored but never read by run, which acts on the element it is handed.
     */
    final ConfChatFragment fragment;

    ConfChatUsersJoinAction(ConfChatFragment fragment, String s) {
        super(s);
        this.fragment = fragment;
    }

    @Override
    public final void run(IUIElement iUIElement) {
        // Any other element, null included, fails with NullPointerException instead of a
        // ClassCastException.
        if (!(iUIElement instanceof ConfChatFragment)) {
            throw new NullPointerException("ConfChatFragment onUsersJoin");
        }
        ConfChatFragment.onUsersJoin((ConfChatFragment)iUIElement);
    }
}
