// Stand-in for the meeting SDK's schedule screens (no registry serves them): the popup that shows the passcode being entered.
package com.belrozo.videobox.dialog.passcode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class PasscodeDialog extends Dialog {
    private final TextView passcodeView;

    public PasscodeDialog(Context context) {
        super(context);
        passcodeView = new TextView(context);
        setContentView(passcodeView);
    }

    public void updatePasscode(String passcode) {
        passcodeView.setText(passcode);
    }

    /** Shows the popup by the anchor; true when it is shown. */
    public boolean showAt(View anchor) {
        show();
        return isShowing();
    }
}
