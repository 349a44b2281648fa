// Stand-in for the meeting SDK's chat screen (no registry serves it): the outer class of the MMMessageFragment helpers, keeping what they hand it.
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.app.ZMDialogFragment;

public class MMMessageFragment extends ZMDialogFragment {
    /** The last event handed in, as "method: values". */
    public String lastEvent;

    public void onUiRefreshEventPosted() {
        lastEvent = "onUiRefreshEventPosted";
    }

    public void handleMessageEvent(String first, String second, int count) {
        lastEvent = "handleMessageEvent: " + first + ", " + second + ", " + count;
    }

    public void handleCountEvent(int count) {
        lastEvent = "handleCountEvent: " + count;
    }

    public void onMessageConfirmClicked(MMMessageItem item) {
        lastEvent = "onMessageConfirmClicked: " + item.message;
    }

    public void onMessageItemConfirmClicked(MMMessageItem item) {
        lastEvent = "onMessageItemConfirmClicked: " + item.message;
    }

    public void onMessageActionSelected(MMMessageAction action, MMMessageItem item) {
        lastEvent = "onMessageActionSelected: " + action + ", " + item.message;
    }

    public void onMenuItemSelected(MMMenuItem item, String text) {
        lastEvent = "onMenuItemSelected: " + item + ", " + text;
    }

    public static class MMMessageAction {
        private final String label;

        public MMMessageAction(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static class MMMenuItem {
        private final String label;

        public MMMenuItem(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
