/*
 * Success listener for starting the SMS Retriever in OTPVerifyAct. It only logs; a failed start
 * never reaches it.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;

import com.google.android.gms.tasks.OnSuccessListener;

class SmsRetrieverStartListener implements OnSuccessListener<Void> {
    final OTPVerifyAct activity;

    SmsRetrieverStartListener(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        LogUtils.logInfo(OTPVerifyAct.TAG,"SMS Retriever Started *==");
    }
}
