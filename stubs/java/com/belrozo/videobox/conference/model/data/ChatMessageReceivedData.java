// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): a chat message the engine received.
package com.belrozo.videobox.conference.model.data;

public class ChatMessageReceivedData {
    private final String messageId;
    private final String text;

    public ChatMessageReceivedData(String messageId, String text) {
        this.messageId = messageId;
        this.text = text;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getText() {
        return text;
    }
}
