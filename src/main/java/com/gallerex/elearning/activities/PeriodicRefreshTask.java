/*
 * Runnable that updates the interactive session uses and then posts activity.repeatingTask again
 * on the activity's handler, so the update keeps repeating.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PeriodicRefreshTask implements Runnable {
    final InteractiveVideoPlayAct activity;

    PeriodicRefreshTask(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try{
            activity.updateInteractiveSessionUses();
            // 15*60*1000 is 900000 ms, or 15 minutes. If the update throws, this post is skipped
            // and the repetition stops.
            activity.handler.postDelayed(activity.repeatingTask,15*60*1000);

        }catch (Exception e){
            LogUtils.logError(InteractiveVideoPlayAct.TAG," Runnable run e *== "+e);
            activity.showPopUp(activity.getString(R.string.msg_error));
        }
    }
}
