/*
 * Background timer for the speed-up double click: after 350 ms it sets allowSpeedChange back to
 * true if it is still false, so the next click starts a new pair.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;

class IncreaseSingleClickResetThread extends Thread {
    final IncreaseSpeedClickListener speedListener;

    IncreaseSingleClickResetThread(IncreaseSpeedClickListener speedListener) {
        this.speedListener = speedListener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(350);

            if (!speedListener.activity.allowSpeedChange) {

                speedListener.activity.allowSpeedChange = true;
                LogUtils.logInfo(HLSVideoPlayAct.TAG, "++single click onClick*==");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
