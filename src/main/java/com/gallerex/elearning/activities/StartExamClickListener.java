/*
 * Click handler on the test instructions screen that opens ExamModeAct, passing the activity's
 * testInfo as the parcelable extra testInfoObj and waiting for a result under request code 103.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class StartExamClickListener implements View.OnClickListener {
    final TestInstructionsAct activity;

    StartExamClickListener(TestInstructionsAct act){
        this.activity =act;
    }

    @Override
    public void onClick(View view) {
        try {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000L){
                return;
            }

            // The timestamp lives on the activity. After a tap at 5000 ms, a tap at 5800 ms gives
            // 800 < 1000 and is dropped, while one at 6000 ms passes.
            activity.lastClickTime = SystemClock.elapsedRealtime();
            Intent in = new Intent(activity.context, ExamModeAct.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("testInfoObj", activity.testInfo);
            in.putExtras(bundle);
            activity.startActivityForResult(in, 103);
        } catch (Exception e) {
            LogUtils.logInfo(TestInstructionsAct.TAG, "btnNext click catch e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
