/*
 * Launch screen that decides where the app goes next. onCreate builds the Play Store link for this
 * package and flags emulators, showing a blocking info dialog for them. Otherwise onResume posts
 * InstallationSaveRunnable, and from there the callback classes call back into this activity.
 * checkAppVersion queries the version record, fetchSoftConfig refreshes soft config at most once
 * per day, and navigateToNextScreen opens login, dashboard or the store. The isDialogShown flag,
 * set by the three dialog methods, keeps onResume from restarting this chain while a dialog is up.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashAct extends BaseActivity {

	static final String TAG = SplashAct.class.getName();
	String playStoreUrl;
	DeviceUtils deviceHelper;
	PreferenceHelper prefs;
	Context context;
	PackageInfo packageInfo;
	RelativeLayout rlPoweredBy;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	public long lastClickTime = 0L;
	/**
	 * True when any common emulator signature appears in the build fields, such as a fingerprint
	 * starting with "generic" or a Genymotion manufacturer.
	 */
	public static boolean isRunningOnEmulator(){
		return Build.FINGERPRINT.startsWith("generic")  // sdk check
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				 || Build.MANUFACTURER.contains("Genymotion")    // genymotion check
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}
	/**
	 * isVersionCheckPending is raised just before the version query is sent. isDialogShown is set
	 * by the network and update dialogs and read in onResume.
	 */
	boolean isVersionCheckPending = false,isDialogShown =false;

	public void initPoweredBy() {
		rlPoweredBy = (RelativeLayout) findViewById(R.id.rlPoweredBy);
	}

	private boolean isEmulator = false;

	/**
	 * A non-cancelable dialog whose Done view is handled by SplashExitClickListener; on emulators
	 * it replaces the normal startup chain.
	 */
	private void showInfoDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout_for_info);
		dialog.setCancelable(false);

		TextView txtDone = (TextView) dialog.findViewById(R.id.txtDone);

		txtDone.setOnClickListener(new SplashExitClickListener(this, dialog));

		dialog.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.act_splash);

			initPoweredBy();

			context = this;
			deviceHelper = new DeviceUtils(this);
			prefs = new PreferenceHelper(this);

			playStoreUrl = getString(R.string.url_playstore);

			packageInfo =getPackageManager().getPackageInfo(getPackageName(), 0);
			// The store link is the configured base URL with this app's package name appended.
			playStoreUrl=playStoreUrl+getApplicationContext().getPackageName();

			LogUtils.logInfo(TAG, "playStoreurl *=="+ playStoreUrl);

			// Stored in a field because onResume reads it on every resume to decide whether to
			// start the chain.
			isEmulator = isRunningOnEmulator();

			if(isEmulator){
				showInfoDialog();
			}

			String objectId = ParseInstallation.getCurrentInstallation().getObjectId();
			LogUtils.logInfo(TAG, "installationId installObjectId*==" + objectId);

			String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
			LogUtils.logInfo(TAG, "installationId *==" + installationId);
		} catch (Exception e) {
			LogUtils.logError(TAG,"onCreate e *=="+ e);
			Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The runnable is posted with zero delay, so it runs after the current resume work finishes.
	 * It is skipped while a dialog from this screen is showing, so returning from the store or a
	 * dialog does not start a second check.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(!isEmulator ) {
			if(!isDialogShown) {
				Handler handler = new Handler();
				Runnable r = new InstallationSaveRunnable(this);

				handler.postDelayed(r, 0);
			}
		}
	}

	/**
	 * Looks up the elearning_CheckVersion row for this exact version code, for Android and this
	 * app. SplashVersionCheckCallback handles the first match or the error.
	 */
	final void checkAppVersion() {
		try {
		    int versionCode = packageInfo.versionCode;

			LogUtils.logDebug(TAG, "versionCode *=="+ versionCode + ", versionName=" + packageInfo.versionName + ", PackageName="
									+ context.getPackageName());

			ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CheckVersion");
			query.whereEqualTo("VCode", versionCode);
			query.whereEqualTo("DeviceType", "Android");
			query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig","RrudooAGmZ"));

			LogUtils.logInfo(TAG, "I/P checkVersion versionCode *==" + versionCode + ", DEVICE_TYPE=Android");
			isVersionCheckPending = true;
			query.getFirstInBackground(new SplashVersionCheckCallback(this));
		} catch (Exception e) {
			LogUtils.logError(TAG, " exc *== " + e);

			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reuses one builder across calls; the OK button is handled by SessionClosedOkListener.
	 */
	final void showSessionClosedDialog() {
		try {
			if (dialogBuilder == null) {
				dialogBuilder = new AlertDialog.Builder(context);
			}
			dialogBuilder.setTitle(getResources().getString(R.string.navigation_logout));
			dialogBuilder.setMessage(getResources().getString(R.string.session_closed)).setCancelable(false)
			.setPositiveButton(R.string.lbl_ok, new SessionClosedOkListener(this));

			dialog = dialogBuilder.create();

			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			LogUtils.logError(TAG,"sessionClosedDialog e *=="+ e);
		}
	}

	/**
	 * "0" opens login and "1" opens the dashboard, and both finish this screen. "2" clears
	 * SoftConfigSavedDate so the next launch fetches soft config again, then opens the store link
	 * while keeping this screen. Any other value does nothing.
	 */
	final void navigateToNextScreen(String updateStatus) {
		try {
			switch (updateStatus) {

			case "0":
				startActivity(new Intent(context, LoginAct.class));
				finish();
				break;

			case "1":

				startActivity(new Intent(context, DashboardAct.class));

				finish();
				break;

			case "2": // Update the app

				prefs.putString("SoftConfigSavedDate", "");

				Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
				startActivity(openPlayStore);
				break;

			}
		} catch (Exception e) {
			LogUtils.logError(TAG," callNextScreen *== "+ e);
			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Soft config is fetched at most once per calendar day. The saved string is compared with
	 * today's date formatted as dd-MM-yyyy, and when they are equal navigation happens
	 * immediately. Otherwise SoftConfigCallback receives today's string and the update status, to
	 * continue after the query.
	 */
	final void fetchSoftConfig(final String updateStatus) {
		try {

			String softConfigSavedDate = prefs.getString("SoftConfigSavedDate", "");

			Date currentDate = new Date();

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			String cDateStr = dateFormat.format(currentDate);

			LogUtils.logInfo(TAG, "softConfigSavedDate *=="+ softConfigSavedDate +", cDateStr=" + cDateStr);

			// An empty saved value never equals a formatted date, so the first run and the cleared
			// state after case "2" always query.
			if (!softConfigSavedDate.equals(cDateStr)) {

				ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_SoftConfig");
				query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig","RrudooAGmZ"));

				LogUtils.logInfo(TAG, "I/P SoftConfig *==");

				query.getFirstInBackground(new SoftConfigCallback(this, cDateStr, updateStatus));

			} else {
				navigateToNextScreen(updateStatus);
			}
		} catch (Exception e) {
			LogUtils.logError(TAG," getSoftConfig *== "+ e);

			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Setting isDialogShown keeps onResume from posting the startup runnable again while this
	 * dialog is up; SplashLogoutDialogListener handles OK.
	 */
	public void showNetworkErrorDialog() {

		androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
		alertDialog.setMessage(getString(R.string.error_network));
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("OK", new SplashLogoutDialogListener(this));

		androidx.appcompat.app.AlertDialog alert = alertDialog.create();
		alert.show();
		isDialogShown = true;
	}

	/**
	 * Both buttons go to the same SplashDialogClickListener, which tells them apart by the button
	 * id.
	 */
	public void showOptionalUpdateDialog(String message) {
		SplashDialogClickListener listener = new SplashDialogClickListener(this);
		androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Yes", listener);
		alertDialog.setCancelable(false);
		alertDialog.setNegativeButton("No", listener);
		alertDialog.show();
		isDialogShown = true;
	}

	/**
	 * Same layout as the optional dialog, but the buttons are handled by
	 * SplashDialogClickListener2.
	 */
	public void showMandatoryUpdateDialog(String message) {
		SplashDialogClickListener2 listener = new SplashDialogClickListener2(this);
		androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("Yes", listener);
		alertDialog.setCancelable(false);
		alertDialog.setNegativeButton("No", listener);
		alertDialog.show();
		isDialogShown=true;
	}
}
