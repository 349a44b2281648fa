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
}
