/*
 * Ends the user's session when OK is pressed in HomeFragment's session-closed dialog, then sends
 * the user back to the splash screen.
 */
package com.gallerex.elearning.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallerex.elearning.activities.SplashAct;
import com.parse.ParseUser;

/**
 * OK of the session-closed dialog: forgets the session, logs out and starts again from the splash
 * screen.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    LogoutConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The saved session token and soft config date are overwritten with empty strings before
        // the Parse logout.
        fragment.store.putString("sessionToken", "");
        fragment.store.putString("SoftConfigSavedDate", "");
        ParseUser.logOut();
        fragment.startActivity(new Intent(fragment.context, SplashAct.class));
        // Finishing the host activity takes it off the back stack, so Back from the splash screen
        // does not come back here.
        fragment.getActivity().finish();
    }
}
