// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): sends inner messages of the meeting screen to the handlers registered for them.
package com.belrozo.videobox.conference.context;

import com.belrozo.videobox.conference.model.message.InnerMessage;
import com.belrozo.videobox.utils.meeting.MeetingListenerRegistry;

public class ConfContextDispatcher {
    private static final ConfContextDispatcher instance = new ConfContextDispatcher();
    /** The last message sent, for the meeting screen that acts on it. */
    public InnerMessage<?> lastMessage;

    public static ConfContextDispatcher getInstance() {
        return instance;
    }

    public void sendInnerMsg(Object sender, InnerMessage<?> message) {
        lastMessage = message;
        MeetingListenerRegistry.sendInnerMsg(message);
    }
}
