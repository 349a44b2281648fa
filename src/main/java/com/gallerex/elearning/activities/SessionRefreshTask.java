/*
 * Delayed job posted by SessionSaveCallback that reloads the StartTime list, HoursConsume value
 * and object id from the activity's interactiveSessionUse record, gives the activity a new Handler
 * and restarts its repeating task.
 */
package com.gallerex.elearning.activities;

import android.os.Handler;

class SessionRefreshTask implements Runnable {
    final SessionSaveCallback parent;

    SessionRefreshTask(SessionSaveCallback callback){
        this.parent = callback;
    }

    @Override
    public void run() {
        parent.activity.startTimes = parent.activity.interactiveSessionUse.getList("StartTime");
        parent.activity.hoursConsumed = parent.activity.interactiveSessionUse.getDouble("HoursConsume");

        parent.activity.handler = new Handler();
        parent.activity.sessionLabel = parent.activity.interactiveSessionUse.getObjectId();
        parent.activity.startRepeatingTask();
    }
}
