// Stand-in for the meeting SDK's conference engine messages (no registry serves them): the fields the parts read.
package com.belrozo.videobox.confapp;

public final class ConfAppProtos {
    private ConfAppProtos() {
    }

    public static final class CustomInterpreteLanInfo {
        private final String displayName;
        private final String iconContent;

        public CustomInterpreteLanInfo(String displayName, String iconContent) {
            this.displayName = displayName;
            this.iconContent = iconContent;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getIconContent() {
            return iconContent;
        }
    }
}
