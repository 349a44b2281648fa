/*
 * Makes the cursor visible in LoginAct's mobile number field whenever the view it is attached to
 * is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class LoginFieldClickListener implements View.OnClickListener {

    final LoginAct activity;

    LoginFieldClickListener(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mobileNumberEdt.setCursorVisible(true);
    }
}
