/*
 * Hosts the multi-factor sign-in screen, with one section for each way of verifying: a six-box
 * code entry for authenticator-app or SMS codes, a text field for recovery codes, and a choice of
 * SMS or phone call to get a code. refreshLayout picks the visible section from the inherited
 * authMode and the has* flags. setIsVerify switches into the code-entry state and starts a resend
 * countdown. Codes typed in either way go through confirmVerifyCode, and the result is passed to
 * the hosting ZmMultiFactorAuthActivity. The countdown's remaining time lives in
 * resendRemainingMillis, which saveResendTime and restoreResendTime carry across a Bundle.
 */
package com.belrozo.videobox.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.fragment.MessageDialog;
import com.belrozo.videobox.login.MfaOptionsDialog;
import com.belrozo.videobox.login.ZmMultiFactorAuthActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.concurrent.TimeUnit;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMSpanny;
import us.zoom.videomeetings.R;

public class ZmMultiFactorAuthView extends ZmBaseMultiFactorAuthView
        implements View.OnClickListener, ZmVerifySmsCodeView.VerifyCodeCompleteListener {
    /**
     * Log tag for every ZMLog call in this class.
     */
    public static final String TAG = "ZmMultiFactorAuthView";

    /**
     * Full countdown length of 60 seconds, used whenever no saved or resumed remaining time is
     * present.
     */
    private static final long RESEND_DELAY_MS = 60_000; // Resend countdown total time
    private static final long TICK_INTERVAL_MS = 1_000; // Timer tick interval
    /**
     * Bundle key shared by saveResendTime and restoreResendTime. Both must use the same key for a
     * restored countdown to resume.
     */
    private static final String RESEND_TIME_KEY = "mfa_sms_resend_time";

    private ImageButton backButton;
    private Button cancelButton;

    private ScrollView appAuthScrollView;
    private TextView enterCodeByAppView;

    private ZmVerifySmsCodeView verifyCodeView;
    TextView invalidWarnView;
    private TextView otherOptionsView;
    TextView resendView;

    private ScrollView recoveryScrollView;
    private TextView enterCodeRecoveryView;
    private EditText enterCodeEditText;
    private Button verifyButton;
    private TextView recoveryOtherOptionsView;

    private ScrollView smsScrollView;
    private TextView phoneNumberView;
    private TextView otherOptionsForSmsView;
    private Button sendViaSmsButton;
    private Button sendViaPhoneButton;

    /**
     * True only while the code-entry state opened by setIsVerify is showing; Cancel clears it.
     * updateResendLink puts the clickable resend text on screen only while this is true.
     */
    boolean verifying = false;
    /**
     * Non-null only while a countdown is running; onFinish and onDetachedFromWindow set it back to
     * null.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Milliseconds left on the resend countdown, updated on every tick. Zero means the next
     * countdown starts at the full RESEND_DELAY_MS.
     */
    long resendRemainingMillis = 0;

  /**
   * Constructor used for layout inflation from XML.
   */
  public ZmMultiFactorAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor taking the auth proto. initViews runs after super so that inherited values such
     * as maskedPhone are already set.
     */
    public ZmMultiFactorAuthView(Context context, PTAppProtos.MultiFactorAuth auth) {
        super(context,auth);
        initViews();
    }

    private void initViews() {
        // Inflates the layout with this view as parent, so every findViewById below searches this
        // view's own children.
        View rootView = View.inflate(getContext(), R.layout.zm_layout_mfa_auth, this);

        backButton = rootView.findViewById(R.id.btnBack);
        cancelButton = rootView.findViewById(R.id.btnCancel);

        appAuthScrollView = rootView.findViewById(R.id.appAuthView);
        enterCodeByAppView = rootView.findViewById(R.id.enterCodeByApp);
        verifyCodeView = rootView.findViewById(R.id.verifyCode);
        invalidWarnView = rootView.findViewById(R.id.invalidwarn);
        otherOptionsView = rootView.findViewById(R.id.otherOptionsInVerify);
        resendView = rootView.findViewById(R.id.resend);

        recoveryScrollView = rootView.findViewById(R.id.recoveryView);
        enterCodeRecoveryView = rootView.findViewById(R.id.enterCodeRecovery);
        enterCodeEditText = rootView.findViewById(R.id.enterCode);
        verifyButton = rootView.findViewById(R.id.btnMFAVerify);
        recoveryOtherOptionsView = rootView.findViewById(R.id.recoveryOtherOptions);

        smsScrollView = rootView.findViewById(R.id.smsView);
        phoneNumberView = rootView.findViewById(R.id.phoneNumber);
        otherOptionsForSmsView = rootView.findViewById(R.id.otherOptionsForSms);
        sendViaSmsButton = rootView.findViewById(R.id.sendViaSMS);
        sendViaPhoneButton = rootView.findViewById(R.id.sendViaPhone);
        // Shows the masked phone number, whose value is already set by the base constructor, in
        // the SMS section.
        phoneNumberView.setText(maskedPhone);

        otherOptionsForSmsView.setOnClickListener(this);
        sendViaSmsButton.setOnClickListener(this);
        sendViaPhoneButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        otherOptionsView.setOnClickListener(this);
        recoveryOtherOptionsView.setOnClickListener(this);
        // Registers this view to receive onCodeEntered once the code boxes are filled.
        verifyCodeView.setmVerifyCodeListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Sets the starting section from the current authMode.
        refreshLayout();
    }

    /**
     * Shows the section for the current auth mode
     * (1: authenticator app, 2: SMS, 3: phone call, 4: recovery code).
     */
    @Override
    public final void refreshLayout() {
        // Puts the header back in its entry state, with Back hidden and Cancel shown.
        // showVerifyView does the opposite.
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(VISIBLE);
        }
        if (invalidWarnView != null) {
            invalidWarnView.setVisibility(GONE);
        }

        if (authMode == 1) {
            // The app section offers a general options menu only when both SMS and recovery are
            // available. Otherwise its link names the one alternative, preferring SMS. For
            // example, with hasSms false the link reads as entering a recovery code.
            if (hasSms && hasRecovery) {
                showOtherOptions = true;
            } else {
                showOtherOptions = false;
                if (otherOptionsView != null) {
                    otherOptionsView.setText(hasSms ? R.string.zm_text_mfa_get_code_via_sms_176897
                            : R.string.zm_text_mfa_enter_recovery_code_instead_176897);
                }
            }

            if (appAuthScrollView != null) {
                appAuthScrollView.setVisibility(VISIBLE);
                enterCodeByAppView.setText(R.string.zm_text_mfa_enter_auth_app_code_176897);
            }
            if (recoveryScrollView != null) {
                recoveryScrollView.setVisibility((GONE));
            }

            if (smsScrollView != null) {
                smsScrollView.setVisibility(GONE);
            }

            updateOptionVisibility(authMode);

            if (resendView != null) {
                resendView.setVisibility(GONE);
            }

            if (verifyCodeView != null) {
                // Clears any digits left over from an earlier attempt.
                verifyCodeView.reset();
            }
        } else if (authMode == 2 || authMode == 3) {
            if (appAuthScrollView != null) {
                appAuthScrollView.setVisibility(GONE);
            }
            if (recoveryScrollView != null) {
                recoveryScrollView.setVisibility((GONE));
            }
            if (smsScrollView != null) {
                smsScrollView.setVisibility(VISIBLE);
            }
            if (sendViaPhoneButton != null) {
                // The phone-call button appears only when the account supports calls.
                sendViaPhoneButton.setVisibility(hasPhoneCall ? VISIBLE : GONE);
            }

            updateOptionVisibility(authMode);

            // The SMS section's link becomes a general menu only when both the app and recovery
            // exist. Otherwise it names the app or falls back to recovery.
            showOtherOptions = hasAuthApp && hasRecovery;
            if (!showOtherOptions && otherOptionsForSmsView != null) {
                otherOptionsForSmsView.setText(hasAuthApp ? R.string.zm_text_mfa_use_auth_app_176897
                        : R.string.zm_text_mfa_enter_recovery_code_instead_176897);
            }

        } else if (authMode == 4) {
            // Recovery mode needs the app and at least one of SMS or phone call for the general
            // menu. If neither SMS nor the app applies, the link text is left unchanged.
            showOtherOptions = hasAuthApp && (hasSms || hasPhoneCall);
            if (!showOtherOptions && recoveryOtherOptionsView != null) {
                if (hasSms) {
                    recoveryOtherOptionsView.setText(R.string.zm_text_mfa_get_code_via_sms_176897);
                } else if (hasAuthApp) {
                    recoveryOtherOptionsView.setText(R.string.zm_text_mfa_use_auth_app_176897);
                }
            }
            
            if (appAuthScrollView != null) {
                appAuthScrollView.setVisibility(GONE);
            }
            if (recoveryScrollView != null) {
                recoveryScrollView.setVisibility(VISIBLE);
            }
            if (smsScrollView != null) {
                smsScrollView.setVisibility(GONE);
            }

            updateOptionVisibility(authMode);
        }

        // Runs after the mode branches and overrides the single-option text on all three links
        // whenever a general menu is in use.
        if (showOtherOptions) {
            if (otherOptionsView != null) {
                otherOptionsView.setText(R.string.zm_text_mfa_other_options_176897);
            }
            if (recoveryOtherOptionsView != null) {
                recoveryOtherOptionsView.setText(R.string.zm_text_mfa_other_options_176897);
            }
            if (otherOptionsForSmsView != null) {
                otherOptionsForSmsView.setText(R.string.zm_text_mfa_other_options_176897);
            }
        }
    }

    @Override
    public final void onStateChanged(int state) {
        // The base class handles the state change first, then the section is rebuilt from the
        // updated fields.
        super.onStateChanged(state);
        refreshLayout();
    }

    public final void saveResendTime(Bundle state) {
        // Stores the countdown's remaining time so that a recreated view can resume it.
        state.putLong(RESEND_TIME_KEY, resendRemainingMillis);
    }

    @Override
    public final void onCodeEntered(String verifyCode) {
        ZMLog.i(TAG, "onInputComplete: verifyCod " + verifyCode);
        ZMActivity activity = (ZMActivity) getContext();
        if (activity instanceof ZmMultiFactorAuthActivity) {
            ZmKeyboardUtils.closeSoftKeyboard(activity, this);
        }

        if (!ZmStringUtils.isEmptyOrNull(verifyCode)) {
            confirmVerifyCode(verifyCode);
        }
    }

    public final void showVerifyError() {
        // Recovery codes are reported with a modal dialog. App and SMS codes get the inline
        // warning under the code boxes.
        if (authMode == 4) {
            showInvalidCodeDialog();
            return;
        }
        showInvalidCodeWarning();
    }

    public final void restoreResendTime(Bundle savedInstanceState) {
        // getLong returns 0 when the key is missing, which makes the next countdown start at the
        // full 60 seconds. Call this before setIsVerify so that startResendCountdown picks up the
        // restored value.
        resendRemainingMillis = savedInstanceState.getLong(RESEND_TIME_KEY);
    }

    @Override
    public void onClick(View v) {
        ZMLog.i(TAG, "onClick: v " + v.toString());
        Activity activity = (ZMActivity) getContext();
        if (activity == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btnMFAVerify){
            // The recovery code is trimmed so that surrounding spaces don't make a code count as
            // non-empty or differ.
            String verifyCode = enterCodeEditText.getText().toString().trim();
            if (!ZmStringUtils.isEmptyOrNull(verifyCode)){
                confirmVerifyCode(verifyCode);
            }
        } else if (id == R.id.btnCancel) {
            verifying = false;
            if (activity instanceof ZmMultiFactorAuthActivity) {
                ZmKeyboardUtils.closeSoftKeyboard(activity, this);
                activity.finish();
            }
        } else if (id == R.id.btnBack) {
            if (activity instanceof ZmMultiFactorAuthActivity) {
                // Back leaves the code-entry state by going back to the SMS section through the
                // activity.
                ZmKeyboardUtils.closeSoftKeyboard(activity, this);
                ((ZmMultiFactorAuthActivity) activity).showSmsView();
            }
        }

        if (R.id.sendViaSMS == id || R.id.sendViaPhone == id) {
            // Records the chosen delivery, 3 for a phone call and 2 for SMS, before requesting a
            // code, so later confirmation uses the same mode.
            authMode = (R.id.sendViaPhone == id) ? 3 : 2;
            sendVerifyCode(authMode);
        } else if (id == R.id.recoveryOtherOptions || id == R.id.otherOptionsInVerify || id == R.id.otherOptionsForSms) {
            ZMLog.i(TAG, "onClick: show otherOptions");
            handleOtherOptions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so its callbacks no longer touch views after detach.
        // resendRemainingMillis keeps its last ticked value.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Enters the code-entry state for the given mode. It sets verifying first so that the resend
     * link built when the countdown ends is actually shown.
     */
    public void setIsVerify(int authMode) {
        verifying = true;
        this.authMode = authMode;
        showVerifyView();
    }

    /**
     * Only the link in the section matching the mode is shown: 1 shows the app link, 2 the SMS
     * link, 4 the recovery link. Mode 3 shows none of them.
     */
    private void updateOptionVisibility(int authMode) {
        if (otherOptionsView != null) {
            otherOptionsView.setVisibility(authMode == 1 ? VISIBLE : GONE);
        }
        if (otherOptionsForSmsView != null) {
            otherOptionsForSmsView.setVisibility(authMode == 2 ? VISIBLE : GONE);
        }
        if (recoveryOtherOptionsView != null) {
            recoveryOtherOptionsView.setVisibility(authMode == 4 ? VISIBLE : GONE);
        }
    }


    /**
     * confirm verify code
     *
     * @param verifyCode verify code
     */
    private void confirmVerifyCode(String verifyCode) {
        // Sends the code with the token and current authMode. Nothing happens when the token is
        // empty.
        ZMLog.i(TAG, "doMultiAuthenticate: toke:%s, verifycode:%s, type:%d", token, verifyCode, authMode);
        if (!ZmStringUtils.isEmptyOrNull(token)) {
            int result = PTApp.getInstance().confirmMultiFactorAuth(token, verifyCode, authMode);
            Activity activity = (ZMActivity) getContext();
            // A result of 0 is handed to the activity's onConfirmFailed. Any other value finishes
            // the activity.
            if(result == 0) {
                if (activity instanceof ZmMultiFactorAuthActivity) {
                    ((ZmMultiFactorAuthActivity) activity).onConfirmFailed();
                }
            } else {
                ZMLog.i(TAG, "doMultiAuthenticate: sucess");
                if (activity instanceof ZmMultiFactorAuthActivity) {
                    activity.finish();
                }
            }
        }
    }

    private void showInvalidCodeDialog() {
        FragmentActivity activity = (ZMActivity) getContext();
        if (activity == null) {
            return;
        }
        // Shows the invalid-code message as a dialog fragment, tagged with the MessageDialog class
        // name.
        MessageDialog.newInstance(R.string.zm_text_mfa_invalid_verify_code_176897)
                .show(activity.getSupportFragmentManager(), MessageDialog.class.getName());
    }

    private void showInvalidCodeWarning() {
        // Shows the inline warning, announces it to screen readers, and puts the code boxes into
        // their error state.
        invalidWarnView.setVisibility(VISIBLE);
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
            announceText(getResources().getString(R.string.zm_text_mfa_invalid_verify_code_176897));
        }
        verifyCodeView.showErrorState();
    }

    private void showVerifyView() {
        // show and init default layout
        if (backButton != null) {
            backButton.setVisibility(VISIBLE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(GONE);
        }

        if (enterCodeByAppView != null) {
            // The heading names either the authenticator app (mode 1) or the phone the SMS went to
            // (mode 2). For other modes it keeps its previous text.
            if (authMode == 1) {
                enterCodeByAppView.setText(R.string.zm_text_mfa_enter_auth_app_code_176897);
            } else if (authMode == 2) {
                enterCodeByAppView.setText(getContext().getString(R.string.zm_text_mfa_enter_code_sended_to_176897, maskedPhone));
            }
        }
        if (appAuthScrollView != null) {
            appAuthScrollView.setVisibility(VISIBLE);
        }
        if (recoveryScrollView != null) {
            recoveryScrollView.setVisibility((GONE));
        }
        if (smsScrollView != null) {
            smsScrollView.setVisibility(GONE);
        }

        // In code-entry state the link is a general menu only when both recovery and the app
        // exist. Otherwise it offers the recovery code. It is then hidden again by
        // startResendCountdown.
        if (hasRecovery && hasAuthApp) {
            showOtherOptions = true;
            otherOptionsView.setText(R.string.zm_text_mfa_other_options_176897);

        } else {
            showOtherOptions = false;
            otherOptionsView.setText(R.string.zm_text_mfa_enter_recovery_code_instead_176897);
        }
        otherOptionsView.setVisibility(VISIBLE);

        invalidWarnView.setVisibility(GONE);
        if (verifyCodeView != null) {
            verifyCodeView.reset();
        }
        startResendCountdown();
    }

    private void startResendCountdown() {
        // Without a resend view no countdown runs, and the option link stays visible.
        if (resendView == null) {
            return;
        }
        if (otherOptionsView != null) {
            otherOptionsView.setVisibility(GONE);
        }
        resendView.setVisibility(VISIBLE);
        // Restarting discards any partial time, so a new request always waits the full 60 seconds.
        // Only the first countdown after a restore resumes from resendRemainingMillis.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            resendRemainingMillis = 0;
        }

        // Starts from the saved remainder, or from 60,000 ms when it is 0. For example, a restored
        // 25,000 ms gives a 25-second countdown ticking once a second.
        countDownTimer = new CountDownTimer(resendRemainingMillis == 0 ? RESEND_DELAY_MS : resendRemainingMillis, TICK_INTERVAL_MS) {
            public void onTick(long millisUntilFinished) {
                // Saving every tick lets saveResendTime capture the current remainder at any time.
                resendRemainingMillis = millisUntilFinished;
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (resendView != null) {
                    resendView.setTextColor(getResources().getColor(R.color.zm_v2_btn_txt_blue_disabled));
                    // toSeconds truncates, so 59,400 ms is shown as 59 seconds.
                    resendView.setText(context.getString(R.string.zm_description_resend_code_seconds_109213,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                }
            }

            public void onFinish() {
                if (getContext() == null) {
                    return;
                }
                if (resendView != null) {
                    // Once time runs out, the disabled countdown text is replaced by clickable
                    // resend text in the normal color.
                    updateResendLink();
                    resendView.setTextColor(getResources().getColor(R.color.zm_v2_btn_txt_blue_normal));
                }
                countDownTimer = null;
                resendRemainingMillis = 0;
            }
        };
        countDownTimer.start();
    }

    private void updateResendLink() {
        Activity context = (ZMActivity) getContext();
        if (context == null) {
            return;
        }
        final String resendText = context.getString(R.string.zm_text_mfa_sms_resend_by_sms_176897);
        final String phoneCallText = context.getString(R.string.zm_text_mfa_sms_phone_call_176897);
        // When the auth proto has a phone set, the text offers both SMS and phone call. Otherwise
        // only the SMS resend text is used.
        boolean showPhoneCallOption = auth.getPhoneSet();
        String sendText = resendText;
        if (showPhoneCallOption) {
            sendText = context.getResources().getString(R.string.zm_text_mfa_sms_resend_176897, resendText, phoneCallText);
        }
        ZMSpanny span = new ZMSpanny(sendText);
        // Marks the SMS resend text with a blue color and a click handler that requests a code by
        // SMS (mode 2).
        span.setSpans(resendText, new StyleSpan(Typeface.NORMAL),
                new ForegroundColorSpan(context.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        sendVerifyCode(2);
                    }
                });
        // Marks the phone-call text the same way, with a click handler that requests a code by
        // call (mode 3).
        span.setSpans(phoneCallText, new StyleSpan(Typeface.NORMAL),
                new ForegroundColorSpan(context.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        sendVerifyCode(3);
                    }
                });

        if (resendView != null && verifying) {
            resendView.setText(span);
            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            resendView.setMovementMethod(LinkMovementMethod.getInstance());
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                announceText(sendText);
            }
        }
        ZMActivity activity1 = (ZMActivity) getContext();
        if (activity1 == null) {
            return;
        }

        // With spoken feedback on, the whole view also gets a click handler. It opens a choice
        // dialog when a phone call is offered and otherwise resends by SMS.
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(activity1)) {
            resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showPhoneCallOption) {
                        showOtherOptionsDialog();
                    } else {
                        sendVerifyCode(2);
                    }
                }
            });
        }
    }

    private void showOtherOptionsDialog() {
        ZMActivity activity = (ZMActivity) getContext();
        if (activity == null) {
            return;
        }
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity);
        // The positive button resends by SMS and the negative button places a call. The dialog can
        // be cancelled with Back but not by touching outside.
        builder.setMessage(R.string.zm_accessbility_mfa_choose_186496)
                .setCancelable(true)
                .setVerticalOptionStyle(true)
                .setPositiveButton(R.string.zm_text_mfa_sms_resend_by_sms_176897,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendVerifyCode(2);
                            }
                        })
                .setNegativeButton(R.string.zm_text_mfa_sms_phone_call_176897,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendVerifyCode(3);
                            }
                        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void handleOtherOptions() {
        FragmentActivity activity = (ZMActivity) getContext();
        if (activity == null) {
            return;
        }
        boolean mfa = activity instanceof ZmMultiFactorAuthActivity;
        if (mfa) {
            ZmKeyboardUtils.closeSoftKeyboard(activity, this);
        }
        // With a general menu, the options dialog opens. Otherwise the one alternative is chosen
        // in the order SMS, recovery, app, skipping the current mode. For example, mode 1 with no
        // SMS and with recovery opens the recovery section.
        if (showOtherOptions) {
            ZMLog.i(TAG, "onClick: show otherOptions");
            MfaOptionsDialog.show(activity.getSupportFragmentManager());
        } else {
            if (mfa) {
                if (hasSms && authMode != 2) {
                    ((ZmMultiFactorAuthActivity)activity).showSmsView();
                } else if (hasRecovery && authMode != 4) {
                    ((ZmMultiFactorAuthActivity)activity).showRecoveryView();
                } else if (hasAuthApp && authMode != 1) {
                    ((ZmMultiFactorAuthActivity)activity).showAuthAppView();
                }
            }
        }
    }

    private void announceText(String text) {
        // Announces only when spoken feedback is on, so callers may call it without checking.
        if (!ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
            return;
        }

        ZmAccessibilityUtils.announceForAccessibilityCompat(this, text);
    }
}
