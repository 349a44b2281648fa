/*
 * Collects a first name, email, mobile number and optional referral code, validates them in a
 * fixed order, and registers a Parse user with them. onCreate sets up the context, device helper
 * and views, and may request phone permissions. Each tap on the sign-in button runs the checks,
 * and only input that passes them all, with a network and granted permissions, reaches
 * registerUser. registerUser stores the device id and starts a background sign-up. addCustomer
 * reads the fields filled in by onClick and the id stored by registerUser, so it must run after
 * both.
 */
package com.gallerex.elearning.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Returns false for null or empty input; otherwise defers to the Android email pattern, which
	 * is looser than isEmailPatternValid.
	 */
	public static boolean isEmailValid(CharSequence target) {
		if (target == null || TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	private void initViews() {

		// Needs activity to be set first, which onCreate does before calling this method.
		prefs = new PreferenceHelper(activity);

		progressHelper = new ProgressDialogHelper();
		progressHelper.initProgress(activity);

		signInButton = (Button) findViewById(R.id.btn_sign_in);
		signInButton.setOnClickListener(this);

		firstNameEdt = (EditText) findViewById(R.id.edt_firstname);

		mobileEdt = (EditText) findViewById(R.id.edt_mobileno);

		emailEdt = (EditText) findViewById(R.id.edt_emailId);
		
		referralCodeEdt = (EditText) findViewById(R.id.edt_refral_code);

		signInText = (TextView) findViewById(R.id.tvSignIn);
		signInText.setOnClickListener(this);
	}

	@SuppressLint("MissingPermission")
	private void registerUser() {

		try {

			// A null id makes isEmpty throw, so that case lands in the catch block below, not the
			// else branch.
			String imeiNo = deviceHelper.getDeviceId(this);
			
			if(!imeiNo.isEmpty()){
				
				// Stored so that addCustomer can later write it to the customer record.
				prefs.putString("imei_no", imeiNo);
				
				user = new ParseUser();

				user.put("email", email);
				user.put("phone", mobileNo);
				// Each sign-up gets a fresh random password, and the username is the mobile
				// number.
				user.put("password", UUID.randomUUID().toString());
				user.put("username", mobileNo);

				LogUtils.logInfo(TAG,"I/P ParseUser register *=="+ new Gson().toJson(user));

				progressHelper.showProgress();
				isSigningUp = false;
				// The result arrives later in SignUpCallbackImpl; the progress dialog shown above
				// stays up until something else hides it.
				user.signUpInBackground(new SignUpCallbackImpl(this));
				
			}else{
				LogUtils.logInfo(TAG," SignUpScreen imei number not found *== ");
				Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			
			if(progressHelper !=null){
				progressHelper.hideProgress();
			}
			
			System.out.println("********** SignUpScreen Exception imei number not found");
			
			Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Reuses one builder across calls but creates a new dialog each time; the positive button
	 * hands control to SignUpPositiveListener and the negative one to SignUpNegativeListener.
	 */
	final void showUserExistsDialog() {
		try {
			if (dialogBuilder == null) {
				dialogBuilder = new AlertDialog.Builder(activity);
			}

			dialogBuilder.setTitle(getResources().getString(R.string.lbl_user_already_exist));
			dialogBuilder.setMessage(getResources().getString(R.string.lbl_do_you_want_login_with_given_no)).setCancelable(false)
			.setPositiveButton(R.string.lbl_login, new SignUpPositiveListener(this))
			.setNegativeButton(R.string.lbl_cancel, new SignUpNegativeListener(this));

			alertDialog = dialogBuilder.create();

			if (alertDialog != null && !alertDialog.isShowing()) {
				alertDialog.show();
			}
		} catch (Exception e) {
			LogUtils.logError(TAG,"userAlreadyExist e *=="+ e);
			Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isEmailPatternValid(String email) {
		String EMAIL_PATTERN = "^[a-zA-Z0-9_+&*-]+(?:\\." + "[a-zA-Z0-9_+&*-]+)*@" + "(?:[a-zA-Z0-9-]+\\.)+[a-z"
				+ "A-Z]{2,7}$";
		if (email == null)
			return false;

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean isFirstNameLengthValid(String firstName) {
		// An empty name counts as valid here; onClick rejects empty names before calling this.
		// Example: "Al" returns false, "Ann" returns true.
		if (firstName.isEmpty() || firstName.length() >= 3) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: len 10 and "98765" returns true, because 5 is less than 10.
	 */
	public boolean isLengthLessThan(int len, String mob) {
		if (mob.length() < len) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		// mis-clicking prevention, using an approach of one tap per second
		if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
			return;
		}
		// Only accepted taps update the time. With taps at 5000 ms and 5600 ms, the second is
		// ignored because 600 is less than 1000.
		lastClickTime = SystemClock.elapsedRealtime();

		switch (v.getId()) {

		case R.id.btn_sign_in:

			firstName = firstNameEdt.getText().toString().trim();
			email = emailEdt.getText().toString().trim();
			mobileNo = mobileEdt.getText().toString().trim();
			referralCode = referralCodeEdt.getText().toString().trim();

			// Only the first failing check shows an alert, so the order sets which message the
			// user sees.
			if (firstName.isEmpty()) {
				deviceHelper.showAlert(getResources().getString(R.string.error_enter_firstname));
			} else if (!isFirstNameLengthValid(firstName)) {
				deviceHelper.showAlert(getResources().getString(R.string.error_enter_first_name_length));
			} else if (email.isEmpty()) {
				deviceHelper.showAlert(getResources().getString(R.string.error_enter_emailId));
			} else if (!isEmailValid(email)) {
				deviceHelper.showAlert(getResources().getString(R.string.error_enter_valid_emailId));
			} else if (isMobileEmpty(mobileNo)) {
				deviceHelper.showAlert(getString(R.string.error_enter_mobile_no));
				mobileEdt.requestFocus();
			} else if (isLengthLessThan(10, mobileNo)) {

				deviceHelper.showAlert(getString(R.string.error_mobile_length));
				mobileEdt.requestFocus();

			} else if (isInvalidMobileStart(String.valueOf(mobileNo.charAt(0)))) {

				deviceHelper.showAlert(getString(R.string.error_mobile_no));
				mobileEdt.requestFocus();

			} else if (!isEmailPatternValid(email)) {
				deviceHelper.showAlert(getResources().getString(R.string.error_valid_email_id));
			} else {

				if (DeviceUtils.isNetworkAvailable(activity)) {

					// Below API 23 permissions are granted at install time, so registration goes
					// ahead directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (!deviceHelper.hasPhonePermissions()) {
							// Registration does not resume by itself after this request; the user
							// must tap sign-in again once permission is granted.
							deviceHelper.requestPhonePermissions(this);

						} else {
							registerUser();
						}
					} else {
						registerUser();
					}
				} else {
					deviceHelper.showAlert(getResources().getString(R.string.error_network));
				}
			}

			break;

		case R.id.tvSignIn:
			SignUpAct.this.onBackPressed();
			break;
		}
	}

	/**
	 * Written to the customer record as Sign_up_type.
	 */
	String signUpType = "1";

	String socialId = "";

	public void addCustomer(String userId) {
		try {
			
			ParseObject customerObj = new ParseObject("elearning_Customer");
			customerObj.put("First_name",firstName);
			customerObj.put("Email_id",email);
			customerObj.put("Mob_no",mobileNo);
			customerObj.put("Referred_by_code",referralCode);
			customerObj.put("Social_id","");
			customerObj.put("Device_id","Temp");
			customerObj.put("Sign_up_type",signUpType);
			customerObj.put("Imei_no",prefs.getString("imei_no", ""));
			// A pointer to the user row built from its id alone, with no fetch of the user.
			customerObj.put("UserId", ParseObject.createWithoutData(ParseUser.class,userId));
			customerObj.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig","RrudooAGmZ"));
			customerObj.put("IsPaid",false);
		
			LogUtils.logInfo(TAG, "I/P addCustomer userId *==" + userId);
			LogUtils.logInfo(TAG, "I/P addCustomer *==" + new Gson().toJson(customerObj));
			
			
			progressHelper.showProgress();
			// CustomerSaveCallback receives both this activity and the saved object to handle the
			// outcome.
			customerObj.saveInBackground(new CustomerSaveCallback(this, customerObj));
		} catch (Exception e) {

			if(progressHelper !=null){
				progressHelper.hideProgress();
			}
			
			LogUtils.logError(TAG,"addCustomer e *=="+ e);
			
			Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * TextUtils.isEmpty returns true for both null and zero-length strings.
	 */
	public boolean isMobileEmpty(String mobileNumber) {
		if (TextUtils.isEmpty(mobileNumber)) {
			return true;
		} else
			return false;
	}

	public boolean isInvalidMobileStart(String mNumber) {

		// Only the first digit is passed in, so a number is accepted only when it starts with 7, 8
		// or 9. Example: "6" returns true, which means invalid.
		if (mNumber.contains("7") || (mNumber.contains("8")) || (mNumber.contains("9"))) {
			return false;
		} else {
			return true;
		}
	}

	public void onClickFb(View v) {

	}

	public void onClickGmail(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.act_signup);

			activity = this;
			
			deviceHelper = new DeviceUtils(this);

			// The permission request runs alongside setup, so initViews still runs while the
			// request is pending.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!deviceHelper.hasPhonePermissions()) {
					deviceHelper.requestPhonePermissions(this);

				}
			}

			initViews();
			
		}catch(Exception e){
			LogUtils.logError(TAG,"onCreate e *=="+ e);
			Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	Context activity;
	AlertDialog alertDialog;
	/**
	 * Time of the last accepted tap, in elapsed-realtime milliseconds; zero lets the first tap
	 * through.
	 */
	public long lastClickTime = 0;

	static final String TAG = SignUpAct.class.getName();

	ProgressDialogHelper progressHelper;

	String mobileNo, firstName, email,referralCode;

	PreferenceHelper prefs;
	DeviceUtils deviceHelper;

	EditText mobileEdt, emailEdt, firstNameEdt,referralCodeEdt;
	Button signInButton;
	TextView signInText;
	ParseUser user;
	AlertDialog.Builder dialogBuilder;
	boolean isSigningUp = false;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		try {

			switch (requestCode) {

			case 105:
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						// Shows a non-cancelable dialog whose button leads to
						// SettingsClickListener, but only when the system no longer offers a
						// rationale for the denied permission.
						if (!shouldShowRequestPermissionRationale(permissions[i])) {
							new AlertDialog.Builder(this)
							.setMessage(getString(R.string.allow_permissions))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.allow), new SettingsClickListener(this)).show();
						}
						// Stops at the first denied permission, so at most one dialog appears per
						// result.
						return;
					}
				}

				break;
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
		}
	}

}
