/*
 * Click handler attached to every notification card, holding the adapter that created it.
 */
package com.gallerex.elearning.adapters;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;

    NotificationClickListener(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
