/*
 * Runnable that, while the fragment is still attached, posts a message-list refresh event and then
 * tells the fragment the event was posted.
 */
package com.belrozo.videobox.view.mm;

import org.greenrobot.eventbus.EventBus;

import com.belrozo.videobox.events.UiRefreshEvent;

final class MMMessageUiRefreshRunnable implements Runnable {
    final MMMessageFragment fragment;
    MMMessageUiRefreshRunnable(MMMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A detached fragment posts nothing and is not told.
        if (!fragment.isAdded()) {
            return;
        }
        EventBus.getDefault().post(new UiRefreshEvent(1));
        fragment.onUiRefreshEventPosted();
    }
}
