// Stand-in for the meeting SDK's sign-in screens (no registry serves them): the base of the second-factor view, holding what the pending sign-in offers.
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belrozo.videobox.login.ZmMultiFactorAuthActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;

public class ZmBaseMultiFactorAuthView extends LinearLayout {
    protected PTAppProtos.MultiFactorAuth auth;
    protected String token;
    protected String maskedPhone;
    /** 1 authenticator app, 2 SMS, 3 phone call, 4 recovery code. */
    protected int authMode;
    protected boolean hasAuthApp;
    protected boolean hasSms;
    protected boolean hasPhoneCall;
    protected boolean hasRecovery;
    protected boolean showOtherOptions;

    public ZmBaseMultiFactorAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ZmBaseMultiFactorAuthView(Context context, PTAppProtos.MultiFactorAuth auth) {
        this(context, (AttributeSet) null);
        this.auth = auth;
        token = auth.getToken();
        maskedPhone = auth.getPhoneNumber();
        hasAuthApp = auth.getAppSet();
        hasSms = maskedPhone != null && maskedPhone.length() > 0;
        hasPhoneCall = auth.getPhoneSet();
        hasRecovery = auth.getRecoverySet();
        authMode = hasAuthApp ? 1 : hasSms ? 2 : 4;
    }

    public void refreshLayout() {
    }

    public void onStateChanged(int state) {
        authMode = state;
    }

    protected void sendVerifyCode(int mode) {
        if (getContext() instanceof ZmMultiFactorAuthActivity) {
            ((ZmMultiFactorAuthActivity) getContext()).sendVerifyCode(mode);
        }
    }
}
