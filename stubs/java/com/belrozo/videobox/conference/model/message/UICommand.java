// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a UI command from the engine, with its data.
package com.belrozo.videobox.conference.model.message;

public class UICommand<T> {
    private final ZmConfUICmdType type;
    private final T data;

    public UICommand(ZmConfUICmdType type, T data) {
        this.type = type;
        this.data = data;
    }

    public ZmConfUICmdType getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return type + "(" + data + ")";
    }
}
