// Stand-in for the meeting SDK's join screen (no registry serves it): its "cannot join" alert.
package com.belrozo.videobox.view;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class JoinConfView {
    public static final class CannotJoinDialog {
        private CannotJoinDialog() {
        }

        public static void show(ZMActivity activity, String message) {
            new ZMAlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.zm_btn_ok, null).create().show();
        }
    }
}
