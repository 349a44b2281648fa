// Stand-in for the meeting SDK's conversation details (no registry serves it): the parties' names and numbers in a dialog.
package com.belrozo.videobox.view.sip.sms;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public final class ContactInfoLauncher {
    private ContactInfoLauncher() {
    }

    public static void show(Fragment fragment, ArrayList<PBXMessageContact> contacts, String sessionId) {
        List<String> lines = new ArrayList<>();
        for (PBXMessageContact contact : contacts) {
            lines.add(contact.getScreenName() + "  " + contact.getPhoneNumber());
        }
        new ZMAlertDialog.Builder(fragment.requireContext()).setMessage(String.join("\n", lines))
                .setPositiveButton(R.string.zm_btn_ok, null).create().show();
    }
}
