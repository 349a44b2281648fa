package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;

/**
 * Shows the generic error popup. It reaches InteractiveVideoPlayAct through
 * callback.owner, so both must be set when this runs.
 */
class InteractiveVideoErrorRunnable implements Runnable {

    final SessionUpdateCallback callback;

    InteractiveVideoErrorRunnable(SessionUpdateCallback sessionUpdateCallback) {
        callback = sessionUpdateCallback;
    }

    @Override
    public void run() {
        InteractiveVideoPlayAct activity = callback.owner.activity;
        activity.showPopUp(activity.getString(R.string.msg_error));
    }
}
