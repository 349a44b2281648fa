/*
 * Runs the mobile-number login screen: a tap on the login button validates the number, checks
 * network and phone permission, then asks the Parse user table whether that number exists as a
 * username. UserCheckCallback receives the answer, and showUserNotFoundDialog is the prompt that
 * offers sign-up. A number can be handed back through the tempMob preference, which onResume
 * copies into the field once and clears. Button taps share a one-second debounce through
 * lastClickTime.
 */
package com.gallerex.elearning.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseQuery;
import com.parse.ParseObject;

public class LoginAct extends BaseActivity implements View.OnClickListener {

    static final String TAG = LoginAct.class.getName();


    Context context;
    DeviceUtils deviceUtil;
    ProgressDialogHelper progressHelper;

    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    /**
     * Time of the last accepted tap from SystemClock.elapsedRealtime; taps within 1000 ms of it
     * are ignored.
     */
    public long lastClickTime = 0;

    TextView signUpText;
    Button loginButton;

    EditText mobileNumberEdt;
    String mobileNumber;

    PreferenceHelper prefs;
    /**
     * While true, checkUserRegistered sends no query.
     */
    private boolean isChecking = false;
    /**
     * imei keeps the device id read before each registration check; tempMobile holds the number
     * read from the tempMob preference.
     */
    String tempMobile = "", imei = "";

    // ......................................... Initialization .........................................
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_login);
            hookEmpty();

            context = this;
            deviceUtil = new DeviceUtils(this);
            // ::: check permission if (Android M and above) :::
            if (Build.VERSION.SDK_INT >= 23) {
                // On Android 6.0 and above phone permissions are requested up front; the answer
                // arrives in onRequestPermissionsResult.
                if (!deviceUtil.hasPhonePermissions()) {
                    deviceUtil.requestPhonePermissions(LoginAct.this);
                }
            }
            // bindViews creates prefs and the progress dialog, so it must run after context is set
            // and before the tempMob reset below.
            bindViews();
            prefs.putString("tempMob", "");
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews() {
        loginButton = findViewById(R.id.btn_login);
        signUpText = findViewById(R.id.tvSignUp);
        loginButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);

        prefs = new PreferenceHelper(this);

        mobileNumberEdt = findViewById(R.id.edt_mobile_no);
        progressHelper = new ProgressDialogHelper();
        // Relies on context, which onCreate assigns before calling bindViews.
        progressHelper.initProgress(context);

        mobileNumberEdt.setOnClickListener(new LoginFieldClickListener(this));
        mobileNumberEdt.setOnEditorActionListener(new LoginEditorActionListener(this));
    }

    // ......................................... User interaction actions .........................................
    // ::: Verify if login detail exist on server :::
    @SuppressLint("MissingPermission")
    private void checkUserRegistered() {
        // An empty device id stops the check with a toast. Otherwise the progress dialog is shown
        // and the first _User row whose username equals the typed number is fetched in the
        // background for UserCheckCallback. If an exception is thrown here the dialog is hidden
        // again.
        try {
            imei = DeviceUtils.getDeviceId(LoginAct.this);
            if (!imei.isEmpty()) {
                if (!isChecking) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
                    query.whereEqualTo("username", mobileNumber);
                    progressHelper.showProgress();
                    LogUtils.logInfo(TAG, "I/P Check User is registered ? phone= *==" + mobileNumber);
                    query.getFirstInBackground(new UserCheckCallback(this));
                }
            } else {
                LogUtils.logInfo(TAG, " LoginScreen imei number not found *==");
                Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (progressHelper != null)
                progressHelper.hideProgress();
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    final void showUserNotFoundDialog() {
        try {
            // The builder is created once and reused; each call sets title, message and buttons
            // again and creates a new dialog from it.
            if (dialogBuilder == null)
                dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(getResources().getString(R.string.lbl_user_does_not_exist));
            // Not cancelable, so the dialog closes only through the sign-up or cancel button.
            dialogBuilder.setMessage(getResources().getString(R.string.lbl_do_you_want_signup_with_given_no)).setCancelable(false).setPositiveButton(R.string.lbl_sign_up, new LoginPositiveClickListener(this)).setNegativeButton(R.string.lbl_cancel, new LoginNegativeClickListener(this));
            alertDialog = dialogBuilder.create();
            if (alertDialog != null) {
                if (!alertDialog.isShowing())
                    alertDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "userAlreadyExist e *==" + e);
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    // ......................................... Validation methods .........................................
    // ::: Verify Length of input string :::
    public boolean isLengthBelow(int limit, String input) {
        // With limit 10, a five-digit input gives true and a ten-digit one false.
        return input.length() < limit;
    }

    // ::: Verify input is empty :::
    public boolean isEmptyInput(String input) {
        if (TextUtils.isEmpty(input))
            return true;
        return false;
    }

    // ::: Check number beginning :::
    public boolean hasInvalidPrefix(String input) {
        // True only when none of 7, 8 or 9 occurs in the input; validateAndLogin passes just the
        // first character, so 6123456789 is rejected and 9123456789 passes.
        return (input.contains("7") || input.contains("8") || input.contains("9"))
                ? false
                : true;
    }

    public void validateAndLogin() {
        mobileNumber = mobileNumberEdt.getText().toString();
        // Checks run in order and only the first failure is reported: empty, fewer than 10
        // characters, then a first digit outside 7 to 9. Only a lower length bound is checked
        // here.
        String errMsg = "";
        if (isEmptyInput(mobileNumber))
            errMsg = getString(R.string.error_enter_mobile_no);
        else if (isLengthBelow(10, mobileNumber))
            errMsg = getString(R.string.error_mobile_length);
        else if (hasInvalidPrefix(String.valueOf(mobileNumber.charAt(0))))
            errMsg = getString(R.string.error_mobile_no);
        if (!errMsg.isEmpty()) {
            deviceUtil.showAlert(errMsg);
            mobileNumberEdt.requestFocus();
        } else {
            // :::::::::: Network available ? :::::::::
            if (DeviceUtils.isNetworkAvailable(context)) {
                // :::::::::: Authorize permissions ? :::::::::
                if (Build.VERSION.SDK_INT >= 23) { // Android M and above
                    if (!deviceUtil.hasPhonePermissions()) {
                        deviceUtil.requestPhonePermissions(this);
                        // After asking for permissions the login stops; the user must tap login
                        // again once they are granted.
                        return;
                    }
                }
                checkUserRegistered();
            } else {
                deviceUtil.showAlert(getResources().getString(R.string.error_network));
            }
        }
    }

    public void hookEmpty() {
    }

    // ......................................... UI click events .........................................
    @Override
    public void onBackPressed() {
        // Opens the home screen instead of finishing, so back never closes the login screen.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


    @Override
    public void onClick(View view) {
        // With lastClickTime at 5000, a tap at 5600 is dropped and one at 6100 is accepted and
        // recorded.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_login:
                validateAndLogin();
                break;
            case R.id.tvSignUp:
                startActivity(new Intent(context, SignUpAct.class));
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // permission request code used by DeviceUtils
            if (requestCode == 105) {
                // Stops at the first denied permission. If the system will not show a rationale
                // for it, a non-cancelable dialog offers a button toward the app settings. When
                // all are granted nothing more happens, so login is not resumed automatically.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (!shouldShowRequestPermissionRationale(permissions[i])) {
                            final androidx.appcompat.app.AlertDialog.Builder allowDialog = new androidx.appcompat.app.AlertDialog.Builder(LoginAct.this);
                            allowDialog.setMessage(getString(R.string.allow_permissions));
                            allowDialog.setCancelable(false);
                            allowDialog.setPositiveButton(
                                    getString(R.string.allow),
                                    new AppSettingsDialogListener(LoginAct.this));
                            allowDialog.show();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The number is used once: it is copied into the field if present and the preference
            // is cleared right after.
            tempMobile = prefs.getString("tempMob", "");
            if (tempMobile != null & !tempMobile.isEmpty()) {
                mobileNumberEdt.setText(tempMobile);
            }
            prefs.putString("tempMob", "");
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
        }
    }
}
