/*
 * Runnable that shows a pop-up with the generic error message on the activity held by its
 * UpdateSessionUsesTask.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;

class ShowErrorRunnable implements Runnable {
    final UpdateSessionUsesTask owner;

    ShowErrorRunnable(UpdateSessionUsesTask updateSessionUsesTask) {
        owner = updateSessionUsesTask;
    }

    @Override
    public void run() {

        owner.activity.showPopUp(owner.activity.getString(R.string.msg_error));
    }
}
