/*
 * Static helpers that build a ZMAlertDialog on the given activity, from resource ids or plain
 * strings, and show it at once. Several methods are aliases that forward to another overload with
 * the same arguments.
 */
package com.belrozo.videobox.util;

import android.content.DialogInterface;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Shows alerts: with one button that only closes it, with one button and its action, or with a confirm
 * and a cancel button (the third listener runs when the dialog closes).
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

    /**
     * Forwards unchanged to the four-argument showAlert.
     */
    public static void showSimpleDialog(ZMActivity activity, int titleId, int messageId, int buttonId) {
        showAlert(activity, titleId, messageId, buttonId);
    }

    public static void showMessageDialog(ZMActivity activity, String title, String message, int buttonId,
                                         DialogInterface.OnClickListener listener) {
        new ZMAlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(buttonId, listener).create().show();
    }

    /**
     * Forwards unchanged to showMessageDialog.
     */
    public static void showAlertDialog(ZMActivity activity, String title, String message, int buttonId,
                                       DialogInterface.OnClickListener listener) {
        showMessageDialog(activity, title, message, buttonId, listener);
    }

    public static void showConfirmDialog(ZMActivity activity, String title, String message, int positiveId,
                                         int negativeId, DialogInterface.OnClickListener positive,
                                         DialogInterface.OnClickListener negative,
                                         DialogInterface.OnClickListener onClose) {
        // The dialog is created here instead of being shown from the builder, so the dismiss
        // listener can be attached before it appears.
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveId, positive).setNegativeButton(negativeId, negative).create();
        // The close listener always receives BUTTON_NEUTRAL as its which argument, whatever closed
        // the dialog, so it cannot tell a button tap from a cancel. onClose must be non-null, or
        // dismissing throws NullPointerException.
        dialog.setOnDismissListener(d -> onClose.onClick(d, DialogInterface.BUTTON_NEUTRAL));
        dialog.show();
    }
}
