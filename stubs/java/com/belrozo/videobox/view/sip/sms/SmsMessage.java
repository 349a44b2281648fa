// Stand-in for the meeting SDK's text-message item (no registry serves it): one message of a conversation. Send status 1 sending, 2 failed, 3 sent (0 received); read status 1 read, 2 unread.
package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.List;

public class SmsMessage {
    private final String messageId;
    private final String text;
    private final PTAppProtos.PBXMessageContact fromContact;
    private final boolean outgoing;
    public int sendStatus;
    public int readStatus = 1;
    public int errorCode;
    public final List<SmsAttachment> imageAttachments = new ArrayList<>();
    public final List<SmsAttachment> fileAttachments = new ArrayList<>();

    public SmsMessage(String messageId, String text, PTAppProtos.PBXMessageContact fromContact, boolean outgoing) {
        this.messageId = messageId;
        this.text = text;
        this.fromContact = fromContact;
        this.outgoing = outgoing;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getText() {
        return text;
    }

    public PTAppProtos.PBXMessageContact getFromContact() {
        return fromContact;
    }

    public String getFromName() {
        return fromContact == null ? null : fromContact.getDisplayName();
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<SmsAttachment> getImageAttachments() {
        return imageAttachments;
    }

    public List<SmsAttachment> getFileAttachments() {
        return fileAttachments;
    }
}
