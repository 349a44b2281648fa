// Stand-in for the meeting SDK's messaging engine (no registry serves it): the messages kept on this device, which are those of conversations the server doesn't have yet.
package com.belrozo.videobox.sip.server;

import java.util.List;

public class IPBXMessageDataAPI {
    public int getMessageCount(String sessionId) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        return session != null && session.local ? session.messages.size() : 0;
    }

    public void deleteLocalMessages(String sessionId, List<String> messageIds) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        if (session != null && session.local) {
            session.messages.removeIf(message -> messageIds.contains(message.getMessageId()));
        }
    }
}
