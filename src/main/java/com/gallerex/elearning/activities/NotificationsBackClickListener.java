/*
 * Finishes NotificationsListAct with finish() when its back arrow is tapped, instead of calling
 * onBackPressed.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class NotificationsBackClickListener implements View.OnClickListener {
    final NotificationsListAct owner;

    NotificationsBackClickListener(NotificationsListAct notificationsListAct) {
        owner = notificationsListAct;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
