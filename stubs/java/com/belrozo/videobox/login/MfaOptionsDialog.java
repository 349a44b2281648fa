// Stand-in for the meeting SDK's sign-in screens (no registry serves them): the list of the other ways to sign in, which moves the sign-in screen to the one picked.
package com.belrozo.videobox.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class MfaOptionsDialog extends ZMDialogFragment {

    public static void show(FragmentManager fragmentManager) {
        new MfaOptionsDialog().show(fragmentManager, MfaOptionsDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ZmMultiFactorAuthActivity activity = (ZmMultiFactorAuthActivity) requireActivity();
        String[] options = {getString(R.string.zm_text_mfa_use_auth_app_176897), getString(R.string.zm_text_mfa_get_code_via_sms_176897),
                getString(R.string.zm_text_mfa_enter_recovery_code_instead_176897)};
        return new AlertDialog.Builder(activity).setItems(options, (dialog, which) -> {
            if (which == 0) activity.showAuthAppView();
            else if (which == 1) activity.showSmsView();
            else activity.showRecoveryView();
        }).create();
    }
}
