// Stand-in for the meeting SDK's permission dialog (no registry serves it): says a permission was refused and opens the app's settings.
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public final class PermissionDeniedDialog {
    private PermissionDeniedDialog() {
    }

    public static void show(FragmentManager fm, String permission) {
        new DeniedFragment().show(fm, PermissionDeniedDialog.class.getName());
    }

    public static class DeniedFragment extends ZMDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ZMAlertDialog.Builder(requireContext()).setMessage(R.string.zm_msg_permission_denied)
                    .setPositiveButton(R.string.zm_btn_open_settings_33300,
                            (d, w) -> ZmIntentUtils.openAppInfo(requireContext(), requireContext().getPackageName()))
                    .setNegativeButton(R.string.zm_btn_cancel, null).create();
        }
    }
}
