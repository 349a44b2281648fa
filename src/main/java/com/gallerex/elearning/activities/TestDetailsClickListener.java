/*
 * Click handler on the test details screen that opens TestInstructionsAct with the activity's
 * testInfo as the parcelable extra testInfoObj, using request code 103, with the same one-second
 * debounce and error toast as StartExamClickListener.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class TestDetailsClickListener implements View.OnClickListener {
    final
    TestDetailsAct activity;


    TestDetailsClickListener(TestDetailsAct act){
        this.activity =act;
    }


    @Override
    public void onClick(View view) {
        try {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1000L){
                return;
            }
            // The time is recorded before the activity starts, so a second tap within 1000 ms is
            // dropped even if the launch below throws.
            activity.lastClickTime = SystemClock.elapsedRealtime();
            Intent intent;

            intent = new Intent(activity.context, TestInstructionsAct.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("testInfoObj", activity.testInfo);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 103);

        } catch (Exception e) {
            LogUtils.logInfo(TestDetailsAct.TAG, "btnNext click catch e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
