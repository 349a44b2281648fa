/*
 * Background timer for the slow-down double click: after 350 ms it sets allowPip back to true if
 * it is still false. An interruption only logs, leaving allowPip false.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;

class SingleClickResetThread extends Thread {
    final DecreaseSpeedClickListener speedTask;


    SingleClickResetThread(DecreaseSpeedClickListener task) {
        this.speedTask = task;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(350);

            if (!speedTask.activity.allowPip) {

                speedTask.activity.allowPip = true;
                LogUtils.logInfo(HLSVideoPlayAct.TAG, "--single click onClick*==");
            }
        } catch (InterruptedException e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "InterruptedException e *==" + e);
        }
    }
}
