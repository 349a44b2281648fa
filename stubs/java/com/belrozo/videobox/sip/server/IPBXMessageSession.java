// Stand-in for the meeting SDK's messaging engine (no registry serves it): one text conversation, its parties and its messages, oldest first.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.view.sip.sms.SmsMessage;

import java.util.ArrayList;
import java.util.List;

public class IPBXMessageSession {
    String sessionId;
    /** The id it had before the server took it, and whether it is still only on this device. */
    String localSessionId;
    boolean local;
    public final PTAppProtos.PBXMessageContact owner;
    public final List<PTAppProtos.PBXMessageContact> others;
    public final List<SmsMessage> messages = new ArrayList<>();

    public IPBXMessageSession(String sessionId, PTAppProtos.PBXMessageContact owner, List<PTAppProtos.PBXMessageContact> others) {
        this.sessionId = sessionId;
        this.owner = owner;
        this.others = others;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLatestMessageId() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getMessageId();
    }

    public PTAppProtos.PBXMessageContact getOwnerContact() {
        return owner;
    }

    public SmsMessage findMessage(String messageId) {
        for (SmsMessage message : messages) {
            if (message.getMessageId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }
}
