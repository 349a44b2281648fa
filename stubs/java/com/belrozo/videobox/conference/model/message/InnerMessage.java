// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a message between parts of the meeting screen, with its data.
package com.belrozo.videobox.conference.model.message;

public class InnerMessage<T> {
    private final ZmConfInnerMsgType type;
    private final T data;

    public InnerMessage(ZmConfInnerMsgType type, T data) {
        this.type = type;
        this.data = data;
    }

    public ZmConfInnerMsgType getType() {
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
