/*
 * Completes the test result submission once Parse reports the save. It hides TestAct's loader and,
 * on success, opens LeaderboardAct with the test info under "testInfoObj" and request code 103. A
 * ParseException or any thrown exception shows an error toast and keeps the user on TestAct.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class TestResultSaveCallback implements SaveCallback {
    final TestAct activity;

    TestResultSaveCallback(TestAct activity){
        this.activity=activity;
    }

    @Override
    public void done(ParseException e) {
        try {
            // Hidden before the result is checked so the loader goes away on failure too. If this
            // call throws, the catch only toasts and does not try to hide the loader again.
            this.activity.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG, "O/P submitTestResult  ParseException *==" + e);
            if (e == null) {
                LogUtils.logInfo(TestAct.TAG, "submitTestResult done *==");

                Intent intent = new Intent(this.activity.context, LeaderboardAct.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("testInfoObj", this.activity.testInfo);
                intent.putExtras(bundle);
                this.activity.startActivityForResult(intent, 103);
            } else {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(TestAct.TAG, " O/P submitTestResult  catch ex *== " + e1);
        }
    }
}
