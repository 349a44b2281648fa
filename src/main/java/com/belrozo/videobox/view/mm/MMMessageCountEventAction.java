/*
 * Queued event action that carries a count fixed at creation. It delivers that count to the count
 * handler of the fragment it is dispatched to.
 */
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

final class MMMessageCountEventAction extends EventAction {
    final MMMessageFragment fragment;
    final int count;

    MMMessageCountEventAction(MMMessageFragment fragment, int count) {
        // Calls the no-argument superclass constructor, so no name is given to this action.
        super();
        this.fragment = fragment;
        this.count = count;
    }
    /**
     * Acts on the element passed in at dispatch, not the captured fragment. The count is fixed at
     * creation.
     */
    @Override
    public final void run(IUIElement obj) {
        ((MMMessageFragment) obj).handleCountEvent(count);
    }
}
