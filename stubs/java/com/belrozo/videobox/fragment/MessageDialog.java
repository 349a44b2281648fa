// Stand-in for the meeting SDK's message box (no registry serves it): a dialog with a message, maybe a title, and an OK button.
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class MessageDialog extends ZMDialogFragment {

    public static MessageDialog newInstance(int messageId) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt("messageId", messageId);
        dialog.setArguments(args);
        return dialog;
    }

    public static MessageDialog newInstance(int messageId, int titleId) {
        MessageDialog dialog = newInstance(messageId);
        dialog.requireArguments().putInt("titleId", titleId);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(requireContext());
        if (requireArguments().containsKey("titleId")) {
            builder.setTitle(requireArguments().getInt("titleId"));
        }
        return builder.setMessage(requireArguments().getInt("messageId"))
                .setPositiveButton(R.string.zm_btn_ok, null).create();
    }
}
