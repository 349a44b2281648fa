package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;

import d.a.a.c.i.e_2;

/**
 * Only logs that the SMS retriever started and changes no state.
 */
class SmsRetrieverStartListener implements e_2<Void> {
    final OTPVerifyAct activity;

    SmsRetrieverStartListener(OTPVerifyAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(Void result) {
        LogUtils.logInfo(OTPVerifyAct.TAG,"SMS Retriever Started *==");
    }
}
