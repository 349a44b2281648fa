/*
 * Handles the end of saving a test's answers in the background. The loader is hidden first. A save
 * without error moves on to test.submitTestResult(); an error or any exception shows the generic
 * error toast instead.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class AnswerSubmitCallback implements SaveCallback {
    final TestAct test;

    AnswerSubmitCallback(TestAct test) {
        this.test = test;
    }

    @Override
    public void done(ParseException e) {
        try{
            LogUtils.logInfo(TestAct.TAG,"O/P ansPO *=="+test.testAnswered.getObjectId());
            test.loader.hideProgress();
            LogUtils.logInfo(TestAct.TAG,"O/P submitTestAnswered  ParseException *=="+e);
            // e is null only when the save succeeded, so the result is submitted only after the
            // answers are stored.
            if(e == null){
                LogUtils.logInfo(TestAct.TAG,"submitTestAnswered done *==");
                test.submitTestResult();
            }else {
                Toast.makeText(test.context, test.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }catch (Exception ex){
            Toast.makeText(test.context, test.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(TestAct.TAG," O/P submitTestAnswered  catch ex *== "+ex);
        }
    }
}
