/*
 * Queued event action that captures an updated user list when it is created. When run, it hands
 * that list, with the dispatched element, to the fragment's static update handler.
 */
package com.belrozo.videobox.fragment;

import java.util.List;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

/**
 * Deferred action that hands the captured user list to the fragment's update handling.
 */
final class ConfChatUsersUpdatedAction extends EventAction {
    final ConfChatFragment fragment;
    /**
     * Raw list passed on unchanged; its element type is not checked here.
     */
    final List list;

    ConfChatUsersUpdatedAction(ConfChatFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run(IUIElement iUIElement) {
        // Uses the element passed to run, not the captured fragment; a non-ConfChatFragment
        // element throws ClassCastException.
        ConfChatFragment.onUsersUpdated((ConfChatFragment)iUIElement, list);
    }
}
