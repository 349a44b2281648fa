/*
 * Treats the keyboard's Done action on a login field as a login request. It hides the keyboard and
 * calls LoginAct.validateAndLogin. The shared lastClickTime drops repeats within 1000 ms, the same
 * guard the settings dialog listener uses.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginAct activity;

    LoginEditorActionListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (SystemClock.elapsedRealtime() - this.activity.lastClickTime < 1000) {
                // Returning false leaves a debounced Done unhandled, so the TextView may still
                // apply its default Done behaviour.
                return false;
            }
            this.activity.lastClickTime = SystemClock.elapsedRealtime();
            this.activity.deviceUtil.hideKeyboard((Activity) this.activity.context);
            this.activity.validateAndLogin();
            handled = true;
        }
        return handled;
    }
}
