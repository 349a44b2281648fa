/*
 * Shows the terms and conditions screen. onCreate wires up the views, a progress helper and the
 * back arrow, then immediately queries Parse for the elearning_TermsAndConditions row of this app.
 * TermsCallback receives the activity to handle the result, and without a network connection a
 * toast is shown instead of querying.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class TermsAndCondiAct extends BaseActivity {

	static final String TAG = TermsAndCondiAct.class.getName();
	Context context;
	DeviceUtils deviceUtils;
	TextView titleView,conditionsView;
	ImageView backArrow;
	ProgressDialogHelper progressHelper;
	
	/**
	 * The progress dialog is shown just before the background query and is not hidden on this
	 * path, so dismissing it is left to the callback.
	 */
	private void fetchTermsAndConditions() {
		try {
			
			if (DeviceUtils.isNetworkAvailable(context)) {
				
				ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_TermsAndConditions");
				query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig","RrudooAGmZ"));

				LogUtils.logInfo(TAG, "I/P getTandC =*==");

				progressHelper.showProgress();
				query.getFirstInBackground(new TermsCallback(this));
			} else {
				Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtils.logError(TAG,"getTandC e *=="+ e);
			
			Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.act_terms_and_condi);
			
			backArrow = (ImageView) findViewById(R.id.ivBackArrow);
			titleView = (TextView) findViewById(R.id.tvTitle);
			conditionsView = (TextView) findViewById(R.id.tvConditions);
			
			progressHelper = new ProgressDialogHelper();
			progressHelper.initProgress(this);

			// context must be set before fetchTermsAndConditions, which passes it to the network
			// check and the toasts.
			context =this;
			deviceUtils = new DeviceUtils(this);
			
			titleView.setText(getString(R.string.lbl_tandc));
			
			backArrow.setOnClickListener(new BackArrowListener(this));
			
			
			// Runs last, after every view and helper it or its callback may touch has been
			// initialised.
			fetchTermsAndConditions();
			
		}catch(Exception e){
			LogUtils.logError(TAG,"onCreate e *=="+ e);
			
			Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	

}
