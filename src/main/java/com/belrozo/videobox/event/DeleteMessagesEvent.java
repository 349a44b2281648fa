/*
 * Carries the conversation id and the ids of the messages removed from it to EventBus subscribers.
 * Both values are stored as given, and the list is kept by reference, not copied.
 */
package com.belrozo.videobox.event;

import java.util.List;

/**
 * Posted on EventBus when messages of a text conversation were deleted.
 */
public class DeleteMessagesEvent {
    private final String sessionId;
    private final List<String> messageIds;

    public DeleteMessagesEvent(String sessionId, List<String> messageIds) {
        this.sessionId = sessionId;
        this.messageIds = messageIds;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }
}
