/*
 * Adds a quarter hour to the player activity's hoursConsumed and records a new start time. It then
 * fetches the elearning_InteractiveSessionUses record named by sessionLabel and hands it to
 * SessionUpdateCallback. Failures are logged and reported through ShowErrorRunnable on the UI
 * thread.
 */
package com.gallerex.elearning.activities;

import android.os.AsyncTask;

import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseQuery;

import java.util.Date;

import com.google.gson.Gson;

class UpdateSessionUsesTask extends AsyncTask<String, String, String> {
    final InteractiveVideoPlayAct activity;

    UpdateSessionUsesTask(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // hoursConsumed is split at its decimal point, and the digits after it are read as
            // hundredths. For example, 1.5 gives hours 1 and digit 5, which becomes 50; adding 25
            // gives 75, so the new value is 1.75. Likewise, 2.25 becomes 2.5 and 1.0 becomes 1.25.
            String tempStr = String.valueOf(activity.hoursConsumed);
            String[] arr = tempStr.split("\\.");
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "tempStr*==" + new Gson().toJson(arr));
            int consumeHours = Integer.parseInt(arr[0]);
            int consumeMin = Integer.parseInt(arr[1]);
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "consumeHours*==" + consumeHours + ", consumeMin*== " + consumeMin);

            // A single digit 5, as in 1.5, stands for fifty hundredths, so it is scaled to 50
            // before 25 is added.
            if (consumeMin == 5) {
                consumeMin = 50;
            }
            consumeMin += 25;
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "After add 25 min consumeMin*==" + consumeMin);

            double convertedTime = (float) consumeMin / 100;
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "newHours*==" + convertedTime);
            activity.hoursConsumed = consumeHours + convertedTime;

            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "hoursConsume*==" + activity.hoursConsumed);

            Date startTime = new Date();
            activity.startTimes.add(startTime);
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "I/P get InteractiveSessionUses  isuObjectId *==" + activity.sessionLabel);
            ParseQuery.getQuery("elearning_InteractiveSessionUses").getInBackground(activity.sessionLabel,
                    new SessionUpdateCallback(this));

        } catch (Exception e) {
            LogUtils.logError(InteractiveVideoPlayAct.TAG, "AsyncTask updateInteractiveSessionUses e *== " + e);
            activity.runOnUiThread(new ShowErrorRunnable(this));
        }

        return null;
    }
}
