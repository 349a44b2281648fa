/*
 * Holds only the refresh type, fixed at construction, for subscribers to read through getType.
 */
package com.belrozo.videobox.events;

/**
 * EventBus event asking the chat screens to refresh; the type says what (1 = the message list).
 */
public class UiRefreshEvent {
    private final int type;

    public UiRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
