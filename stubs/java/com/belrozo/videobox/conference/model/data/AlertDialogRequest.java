// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): an alert for the meeting screen to show.
package com.belrozo.videobox.conference.model.data;

import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;

import us.zoom.androidlib.widget.ZMAlertDialog;

public class AlertDialogRequest {
    public final ZMAlertDialog.Builder builder;
    public final ZmAlertDialogType type;

    public AlertDialogRequest(ZMAlertDialog.Builder builder, ZmAlertDialogType type) {
        this.builder = builder;
        this.type = type;
    }
}
