package com.belrozo.videobox.view.mm;

import org.greenrobot.eventbus.EventBus;

import com.belrozo.videobox.events.UiRefreshEvent;

final class MMMessageFragment$10 implements Runnable {
    final MMMessageFragment fragment;
    MMMessageFragment$10(MMMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        EventBus.getDefault().post(new UiRefreshEvent(1));
        fragment.onUiRefreshEventPosted();
    }
}
