// Stand-in for the meeting SDK's sign-in screens (no registry serves them): the second-factor screen for the engine's pending sign-in.
package com.belrozo.videobox.login;

import android.os.Bundle;

import com.belrozo.videobox.login.view.ZmMultiFactorAuthView;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;

public class ZmMultiFactorAuthActivity extends ZMActivity {
    public ZmMultiFactorAuthView authView;
    /** The way the last code was sent (2 SMS, 3 phone call). */
    public int sentCodeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authView = new ZmMultiFactorAuthView(this, PTApp.getInstance().multiFactorAuth);
        if (savedInstanceState != null) {
            authView.restoreResendTime(savedInstanceState);
        }
        setContentView(authView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        authView.saveResendTime(outState);
    }

    /** The code is sent (as the server would), and the screen waits for it. */
    public void sendVerifyCode(int mode) {
        sentCodeMode = mode;
        authView.setIsVerify(mode);
    }

    public void showAuthAppView() {
        authView.onStateChanged(1);
    }

    public void showSmsView() {
        authView.onStateChanged(2);
    }

    public void showRecoveryView() {
        authView.onStateChanged(4);
    }

    public void onConfirmFailed() {
        authView.showVerifyError();
    }
}
