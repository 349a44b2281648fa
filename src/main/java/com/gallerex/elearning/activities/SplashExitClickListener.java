/*
 * Handles the splash screen's exit button. A tap within one second of the activity's lastClickTime
 * is ignored. Otherwise it dismisses the dialog and starts the home-screen intent, which puts the
 * launcher in front without finishing this activity.
 */
package com.gallerex.elearning.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

class SplashExitClickListener implements View.OnClickListener {
    final SplashAct activity;
    final Dialog dialog;
    SplashExitClickListener(SplashAct splashAct, Dialog dialog1) {
        this.activity = splashAct;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000L){
            return;
        }
        activity.lastClickTime = SystemClock.elapsedRealtime();
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
