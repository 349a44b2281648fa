/*
 * Click handler for the start-test button on TestSummaryAct. It launches TestAct with the test
 * object and mode, using request code 103, once the owner's ready flag has been set by
 * TermsCheckListener. Otherwise it asks the user to accept the terms.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class StartTestClickListener implements View.OnClickListener {
    final TestSummaryAct owner;

    StartTestClickListener(TestSummaryAct testSummaryAct) {
        owner = testSummaryAct;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.ready) {
                // ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - owner.lastClickTime < 2000) {
                    return;
                }
                // Stamped before launching, so a second tap while TestAct is starting is dropped.
                owner.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(owner.context, TestAct.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("testInfoObj", owner.testInfo);
                bundle.putString("ExamMode", owner.examMode);
                intent.putExtras(bundle);
                owner.startActivityForResult(intent, 103);
            } else {
                Toast.makeText(owner.context, owner.getString(R.string.msg_plz_accept_t_and_c), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logInfo(TestSummaryAct.TAG, "btnStartTest click catch e *== " + e);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
