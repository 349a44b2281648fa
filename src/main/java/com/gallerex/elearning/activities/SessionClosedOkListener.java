/*
 * On the session-closed dialog's button, clears the stored "sessionToken" and
 * "SoftConfigSavedDate" values, logs the Parse user out, then starts a new SplashAct and finishes
 * the current one.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.parse.ParseUser;

class SessionClosedOkListener implements DialogInterface.OnClickListener {
    final SplashAct activity;

    SessionClosedOkListener(SplashAct activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.prefs.putString("sessionToken", "");
        this.activity.prefs.putString("SoftConfigSavedDate", "");
        ParseUser.logOut();
        // The fresh SplashAct starts with the cleared preferences and no logged-in Parse user.
        Intent mainIntent = new Intent(this.activity.context, SplashAct.class);
        this.activity.startActivity(mainIntent);
        this.activity.finish();

    }
}
