/*
 * Drives the exam clock for TestAct. Each tick writes the remaining time as hh:mm:ss into the
 * activity's pendingTime and its time label, and the finish calls showTimeCompleted.
 */
package com.gallerex.elearning.activities;

import android.os.CountDownTimer;

import com.gallerex.elearning.utils.LogUtils;

import java.util.concurrent.TimeUnit;

class ExamCountDownTimer extends CountDownTimer {
    final TestAct activity;

    ExamCountDownTimer(TestAct activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        LogUtils.logInfo(TestAct.TAG, "Exam time finish *==");
        activity.showTimeCompleted();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Minutes and seconds are taken modulo the larger unit by subtracting whole hours and
        // whole minutes. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5
        // s, shown as 01:02:05. Hours are not capped, so 100 hours prints three digits.
        activity.pendingTime = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        );
        activity.examTimeText.setText(activity.pendingTime);
    }
}
