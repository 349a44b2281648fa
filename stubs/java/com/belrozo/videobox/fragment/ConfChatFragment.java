// Stand-in for the meeting SDK's in-meeting chat screen (no registry serves it): the outer class of the ConfChatFragment helpers, keeping what they hand it.
package com.belrozo.videobox.fragment;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ConfChatFragment extends ZMDialogFragment {
    public MenuItem2 selectedMenuItem;
    public int usersJoined;
    public List<?> updatedUsers;

    static void onMenuItemSelected(ConfChatFragment fragment, MenuItem2 item) {
        fragment.selectedMenuItem = item;
    }

    static void onUsersJoin(ConfChatFragment fragment) {
        fragment.usersJoined++;
    }

    static void onUsersUpdated(ConfChatFragment fragment, List<?> users) {
        fragment.updatedUsers = users;
    }

    public static class MenuItem2 {
        private final String label;

        public MenuItem2(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
