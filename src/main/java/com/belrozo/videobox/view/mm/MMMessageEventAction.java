/*
 * Queued event action that captures two strings and a count, along with a name for the superclass.
 * It passes them to the message-event handler of the fragment it is dispatched to.
 */
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

final class MMMessageEventAction extends EventAction {
    /**
     * Stored but never read by run.
     */
    final MMMessageFragment fragment;
    final String first;
    final String second;
    final int count;

    MMMessageEventAction(MMMessageFragment fragment, String name, String first, String second, int count) {
        super(name);
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.count = count;
    }

    /**
     * Acts on the element passed in at dispatch, cast to MMMessageFragment, not on the captured
     * fragment field. The three values are fixed when the action is created.
     */
    @Override
    public final void run(IUIElement obj) {
        ((MMMessageFragment) obj).handleMessageEvent(first, second, count);
    }
}
