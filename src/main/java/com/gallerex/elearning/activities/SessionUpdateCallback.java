/*
 * Handles the fetch of an interactive session usage record for UpdateSessionUsesTask. On success
 * it copies the owning activity's start times and hours consumed into the record and saves it in
 * the background, with InteractiveSessionUpdateCallback receiving the save result. On failure it
 * posts InteractiveVideoErrorRunnable to the activity's UI thread.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

class SessionUpdateCallback implements GetCallback<ParseObject> {
    final UpdateSessionUsesTask owner;

    SessionUpdateCallback(UpdateSessionUsesTask updateSessionUsesTask) {
        owner = updateSessionUsesTask;
    }

    @Override
    public void done(final ParseObject isuObject, ParseException e) {

        if (e == null) {

            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "*****#* I/P updateInteractiveSessionUses  isuObjectId *==" + owner.activity.sessionLabel + ", hoursConsume="
                    + owner.activity.hoursConsumed + ", startTimeArrayList=" + new Gson().toJson(owner.activity.startTimes));

            // put replaces both stored values with the activity's current ones; nothing is merged
            // with what the server held.
            isuObject.put("StartTime", owner.activity.startTimes);
            isuObject.put("HoursConsume", owner.activity.hoursConsumed);
            isuObject.saveInBackground(new InteractiveSessionUpdateCallback(this));
        } else {

            owner.activity.runOnUiThread(new InteractiveVideoErrorRunnable(this));

        }
    }
}
