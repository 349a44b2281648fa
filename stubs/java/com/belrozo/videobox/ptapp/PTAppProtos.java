// Stand-in for the meeting SDK's app engine messages (no registry serves them): the fields the parts and their hosts read.
package com.belrozo.videobox.ptapp;

public final class PTAppProtos {
    private PTAppProtos() {
    }

    /** A sign-in's second factor: the phone it can text (masked), whether it can call it, an authenticator app, recovery codes. */
    public static final class MultiFactorAuth {
        private final String token;
        private final String phoneNumber;
        private final boolean phoneSet;
        private final boolean appSet;
        private final boolean recoverySet;

        public MultiFactorAuth(String token, String phoneNumber, boolean phoneSet, boolean appSet, boolean recoverySet) {
            this.token = token;
            this.phoneNumber = phoneNumber;
            this.phoneSet = phoneSet;
            this.appSet = appSet;
            this.recoverySet = recoverySet;
        }

        public String getToken() {
            return token;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public boolean getPhoneSet() {
            return phoneSet;
        }

        public boolean getAppSet() {
            return appSet;
        }

        public boolean getRecoverySet() {
            return recoverySet;
        }
    }

    /** A phone-system feature option that changed, by its bit (1024 text messages). */
    public static final class CmmPBXFeatureOptionBit {
        private final long bit;

        public CmmPBXFeatureOptionBit(long bit) {
            this.bit = bit;
        }

        public long getBit() {
            return bit;
        }
    }

    /** A party of a text conversation: its number and name. */
    public static final class PBXMessageContact {
        private final String phoneNumber;
        private final String displayName;

        public PBXMessageContact(String phoneNumber, String displayName) {
            this.phoneNumber = phoneNumber;
            this.displayName = displayName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
