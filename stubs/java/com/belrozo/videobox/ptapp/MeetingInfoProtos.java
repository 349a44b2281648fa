// Stand-in for the meeting SDK's app engine messages (no registry serves them): a scheduled meeting's settings and who may join it, with builders.
package com.belrozo.videobox.ptapp;

public final class MeetingInfoProtos {
    private MeetingInfoProtos() {
    }

    public static final class MeetingInfoProto {
        private String password = "";
        private boolean isEnableWaitingRoom;
        private boolean isE2EeEnabled;
        private AuthProto authProto;
        private boolean isTurnOnExternalAuth;
        private boolean isOnlySignJoin;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getPassword() {
            return password;
        }

        public boolean getIsEnableWaitingRoom() {
            return isEnableWaitingRoom;
        }

        public boolean getIsE2EeEnabled() {
            return isE2EeEnabled;
        }

        /**
         * Gives null when no AuthProto was set, where a protobuf getter gives the default
         * instance.
         */
        public AuthProto getAuthProto() {
            return authProto;
        }

        public boolean getIsTurnOnExternalAuth() {
            return isTurnOnExternalAuth;
        }

        public boolean getIsOnlySignJoin() {
            return isOnlySignJoin;
        }

        public static final class Builder {
            private final MeetingInfoProto proto = new MeetingInfoProto();

            /**
             * Accepts null, while a protobuf setter throws NullPointerException on null.
             */
            public Builder setPassword(String password) {
                proto.password = password;
                return this;
            }

            public Builder setIsEnableWaitingRoom(boolean on) {
                proto.isEnableWaitingRoom = on;
                return this;
            }

            public Builder setIsE2EeEnabled(boolean on) {
                proto.isE2EeEnabled = on;
                return this;
            }

            public Builder setAuthProto(AuthProto authProto) {
                proto.authProto = authProto;
                return this;
            }

            public Builder setIsTurnOnExternalAuth(boolean on) {
                proto.isTurnOnExternalAuth = on;
                return this;
            }

            public Builder setIsOnlySignJoin(boolean on) {
                proto.isOnlySignJoin = on;
                return this;
            }

            /**
             * Returns the builder's own object, not a copy, so later setter calls still change it,
             * unlike protobuf, whose build gives a separate immutable message.
             */
            public MeetingInfoProto build() {
                return proto;
            }
        }
    }

    /** Who may join: a type (0 signed in, 1 signed in with a domain, 2 signed in elsewhere), its domain, name and id. */
    public static final class AuthProto {
        private String authDomain = "";
        private String authId = "";
        private int authType;
        private String authName = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getAuthDomain() {
            return authDomain;
        }

        public String getAuthId() {
            return authId;
        }

        public int getAuthType() {
            return authType;
        }

        public String getAuthName() {
            return authName;
        }

        public static final class Builder {
            private final AuthProto proto = new AuthProto();

            public Builder setAuthDomain(String domain) {
                proto.authDomain = domain;
                return this;
            }

            public Builder setAuthId(String id) {
                proto.authId = id;
                return this;
            }

            public Builder setAuthType(int type) {
                proto.authType = type;
                return this;
            }

            public Builder setAuthName(String name) {
                proto.authName = name;
                return this;
            }

            public AuthProto build() {
                return proto;
            }
        }
    }
}
