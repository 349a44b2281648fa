package com.belrozo.videobox.util;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Shows an alert with one button that only closes it.
 */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    public static void showAlert(ZMActivity activity, int titleId, int messageId, int buttonId) {
        new ZMAlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).create().show();
    }

    public static void showAlert(ZMActivity activity, int messageId, int buttonId) {
        new ZMAlertDialog.Builder(activity).setMessage(messageId)
                .setPositiveButton(buttonId, null).create().show();
    }
}
