// Stand-in for the meeting SDK's message box (no registry serves it): a dialog with a message and an OK button.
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext()).setMessage(requireArguments().getInt("messageId"))
                .setPositiveButton(R.string.zm_btn_ok, null).create();
    }
}
