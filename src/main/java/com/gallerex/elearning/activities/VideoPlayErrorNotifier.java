/*
 * Runnable that shows the generic error message as a popup on the activity reached through
 * callback.holder.owner.activity.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;

class VideoPlayErrorNotifier implements Runnable {
    final InteractiveSessionUpdateCallback callback;

    VideoPlayErrorNotifier(InteractiveSessionUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.owner.activity.showPopUp(callback.holder.owner.activity.getString(R.string.msg_error));
    }
}
