/*
 * Receives the Parse lookup of the interactive-session usage record for InteractiveVideoPlayAct. A
 * found record loads its StartTime list, HoursConsume value and object id into the activity, gives
 * it a fresh Handler and starts its repeating task. A not-found error instead asks the activity to
 * create a record, and any other error or exception shows an error popup.
 */
package com.gallerex.elearning.activities;

import android.os.Handler;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class InteractiveSessionFetchCallback implements GetCallback<ParseObject> {
    final InteractiveVideoPlayAct activity;

    InteractiveSessionFetchCallback(InteractiveVideoPlayAct act){
        this.activity = act;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        try {
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "O/P getInteractiveSessionUses e *==" + e);
            if (e == null) {
                activity.startTimes = object.getList("StartTime");
                activity.hoursConsumed = object.getDouble("HoursConsume");
                activity.sessionLabel = object.getObjectId();
                activity.handler = new Handler();
                activity.startRepeatingTask();
            } else {
                // The not-found case is recognised by comparing the exception message with a
                // string resource, so the two texts must match exactly.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    activity.addInteractiveSessionUse();
                } else
                    activity.showPopUp(activity.getString(R.string.msg_error));
            }
        } catch (Exception ex) {
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "getInteractiveSessionUses *== " + ex);
            activity.showPopUp(activity.getString(R.string.msg_error));
        }
    }
}
