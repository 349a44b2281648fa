// Stand-in for the meeting SDK's messaging engine (no registry serves it): sending, resending, reading and deleting messages. The server's answers come as events; a message to a number that is not valid fails with 7015 (invalid recipient).
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PhoneProtos;
import com.belrozo.videobox.utils.pbx.AddressFormatter;
import com.belrozo.videobox.view.sip.sms.SmsMessage;

import java.util.ArrayList;
import java.util.List;

public class IPBXMessageAPI {
    private int lastId;

    /** Sends from the number to the numbers (in the session, or in the local one for them) and returns {session id, message id}. */
    public String[] sendMessage(String sessionId, String fromNumber, List<String> toNumbers, String text) {
        IPBXMessageSession session = sessionId == null ? null : CmmSIPMessageManager.getSession(sessionId);
        if (session == null) {
            session = CmmSIPMessageManager.getSession(CmmSIPMessageManager.createLocalSession(fromNumber, toNumbers));
        }
        SmsMessage message = new SmsMessage("msg-" + (++lastId), text, session.owner, true);
        message.sendStatus = 1;
        session.messages.add(message);
        confirm(session, message);
        return new String[]{session.getSessionId(), message.getMessageId()};
    }

    private void confirm(IPBXMessageSession session, SmsMessage message) {
        CmmSIPMessageManager.raise(l -> {
            if (message.sendStatus == 1) {
                boolean valid = true;
                for (PTAppProtos.PBXMessageContact other : session.others) {
                    valid &= AddressFormatter.isValidNumber(other.getPhoneNumber());
                }
                message.errorCode = valid ? 0 : 7015;
                message.sendStatus = valid ? 3 : 2;
            }
            l.OnRequestDoneForSendMessage(message.errorCode, "send-" + message.getMessageId(), session.getSessionId(),
                    session.localSessionId, message.getMessageId());
        });
    }

    public void resendMessage(String sessionId, String messageId) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        SmsMessage message = session == null ? null : session.findMessage(messageId);
        if (message != null) {
            message.sendStatus = 1;
            message.errorCode = 0;
            CmmSIPMessageManager.raise(l -> l.OnMessageUpdated(sessionId, messageId));
            confirm(session, message);
        }
    }

    public void requestReadMessages(String sessionId, List<String> messageIds) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        if (session == null) {
            return;
        }
        for (String id : messageIds) {
            SmsMessage message = session.findMessage(id);
            if (message != null) {
                message.readStatus = 1;
            }
        }
        CmmSIPMessageManager.raise(l -> l.OnRequestDoneForUpdateMessageStatus(0, "read-" + sessionId, sessionId, messageIds));
    }

    /** Null when there is no such conversation; else the ids now deleted. */
    public PhoneProtos.DeleteMessageOutput deleteMessages(PhoneProtos.DeleteMessageParamInput input) {
        String sessionId = input.getLocalSid() != null ? input.getLocalSid() : input.getSessionId();
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        if (session == null) {
            return null;
        }
        List<String> deleted = new ArrayList<>(input.getMessageIdsList());
        session.messages.removeIf(message -> deleted.contains(message.getMessageId()));
        return new PhoneProtos.DeleteMessageOutput(deleted);
    }
}
