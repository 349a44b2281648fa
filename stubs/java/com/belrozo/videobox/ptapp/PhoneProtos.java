// Stand-in for the meeting SDK's calling and messaging engine messages (no registry serves them): the fields the parts read.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public final class PhoneProtos {
    private PhoneProtos() {
    }

    /** An emergency call's details: the address kind (0 static, 1 detected), the address, the safety team's call type (1 accept, 2 listen), the national number and when talking began (seconds; 0 not yet). */
    public static final class CmmSIPCallEmergencyInfo {
        private final int emAddrType;
        private final EmergencyAddress emAddr;
        private final int emSafetyTeamCallType;
        private final String emNationalNumber;
        public long emBegintime;

        public CmmSIPCallEmergencyInfo(int emAddrType, EmergencyAddress emAddr, int emSafetyTeamCallType, String emNationalNumber) {
            this.emAddrType = emAddrType;
            this.emAddr = emAddr;
            this.emSafetyTeamCallType = emSafetyTeamCallType;
            this.emNationalNumber = emNationalNumber;
        }

        public int getEmAddrType() {
            return emAddrType;
        }

        public EmergencyAddress getEmAddr() {
            return emAddr;
        }

        public int getEmSafetyTeamCallType() {
            return emSafetyTeamCallType;
        }

        public String getEmNationalNumber() {
            return emNationalNumber;
        }

        public long getEmBegintime() {
            return emBegintime;
        }
    }

    public static final class EmergencyAddress {
        public final String street;
        public final String city;
        public final String state;
        public final String zip;

        public EmergencyAddress(String street, String city, String state, String zip) {
            this.street = street;
            this.city = city;
            this.state = state;
            this.zip = zip;
        }
    }

    /** Where a message's file is: its session, message and web file. */
    public static final class WebFileIndex {
        private final String sessionId;
        private final String msgId;
        private final String webFileid;

        public WebFileIndex(String sessionId, String msgId, String webFileid) {
            this.sessionId = sessionId;
            this.msgId = msgId;
            this.webFileid = webFileid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getWebFileid() {
            return webFileid;
        }
    }

    /** Which messages to delete, of a local session or of a session on the server. */
    public static final class DeleteMessageParamInput {
        private final String localSid;
        private final String sessionId;
        private final List<String> messageIds;

        private DeleteMessageParamInput(Builder builder) {
            this.localSid = builder.localSid;
            this.sessionId = builder.sessionId;
            this.messageIds = builder.messageIds;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getLocalSid() {
            return localSid;
        }

        public String getSessionId() {
            return sessionId;
        }

        public List<String> getMessageIdsList() {
            return messageIds;
        }

        public static final class Builder {
            private String localSid;
            private String sessionId;
            private final List<String> messageIds = new ArrayList<>();

            public Builder setLocalSid(String localSid) {
                this.localSid = localSid;
                return this;
            }

            public Builder setSessionId(String sessionId) {
                this.sessionId = sessionId;
                return this;
            }

            public Builder addAllMessageIds(Iterable<String> ids) {
                for (String id : ids) {
                    messageIds.add(id);
                }
                return this;
            }

            public DeleteMessageParamInput build() {
                return new DeleteMessageParamInput(this);
            }
        }
    }

    public static final class DeleteMessageOutput {
        private final List<String> deletedMessages;

        public DeleteMessageOutput(List<String> deletedMessages) {
            this.deletedMessages = deletedMessages;
        }

        public int getDeletedMessagesCount() {
            return deletedMessages.size();
        }

        public List<String> getDeletedMessagesList() {
            return deletedMessages;
        }
    }

    /** A call's quality (0 to 5), HD and encryption, and mode (1 peer to peer). */
    public static final class CmmIndicatorStatus {
        private final float callQuality;
        private final boolean hasHdFlag;
        private final boolean hasEncryptFlag;
        private final int callMode;

        public CmmIndicatorStatus(float callQuality, boolean hasHdFlag, boolean hasEncryptFlag, int callMode) {
            this.callQuality = callQuality;
            this.hasHdFlag = hasHdFlag;
            this.hasEncryptFlag = hasEncryptFlag;
            this.callMode = callMode;
        }

        public float getCallQuality() {
            return callQuality;
        }

        public boolean getHasHdFlag() {
            return hasHdFlag;
        }

        public boolean getHasEncryptFlag() {
            return hasEncryptFlag;
        }

        public int getCallMode() {
            return callMode;
        }
    }
}
