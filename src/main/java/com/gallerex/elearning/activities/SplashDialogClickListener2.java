/*
 * Handles the two buttons of a dialog shown by SplashAct. It ignores repeated taps, then asks the
 * activity to fetch its config with a mode string chosen by the button and the login state.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.os.SystemClock;

class SplashDialogClickListener2 implements DialogInterface.OnClickListener {
	final SplashAct activity;

	SplashDialogClickListener2(SplashAct splashAct) {
		activity = splashAct;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ignore clicks within one second of the previous one
		if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000)
			return;
		// The timestamp is stored before the switch, so a tap on any button starts a new
		// one-second window.
		activity.lastClickTime = SystemClock.elapsedRealtime();
		// Positive always passes "2". Negative passes "1" when a non-empty sessionToken is stored
		// and "0" otherwise. Other button ids do nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.isDialogShown = false;
			activity.fetchSoftConfig("2");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.isDialogShown = false;
			if (!activity.prefs.getString("sessionToken", "").isEmpty()) {
				activity.fetchSoftConfig("1");
			} else {
				activity.fetchSoftConfig("0");
			}
			break;
		}
	}
}
