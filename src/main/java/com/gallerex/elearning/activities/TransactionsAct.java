/*
 * Shows the signed-in customer's subscription records from elearning_Subscriptions in a vertical
 * list. onCreate binds the views, creates the preference helper and progress dialog, and wires the
 * back arrow before calling loadTransactions, so the helpers exist before the query runs. The
 * query is limited to one fixed AppId object and to the customer whose id is stored under
 * CustomerId, with the newest update first and the related course fetched alongside. Results are
 * delivered to TransactionsLoadCallback together with this activity.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class TransactionsAct extends BaseActivity {

	/**
	 * Read for CustomerId when building the query; it is created in onCreate before
	 * loadTransactions runs.
	 */
	private PreferenceHelper sessionPrefs;
	ImageView backArrow;
	TextView title;
	Context context;
	DeviceUtils appUtils;
	static final String TAG = TransactionsAct.class.getName();
	RecyclerView txnList;
	ProgressDialogHelper progressHelper;

	private void loadTransactions() {
		try {
			boolean isNetwork = DeviceUtils.isNetworkAvailable(context);
			if (isNetwork) {
				ParseQuery<ParseObject> query = ParseQuery
						.getQuery("elearning_Subscriptions");
				query.whereEqualTo(
						"AppId",
						ParseObject.createWithoutData("elearning_BuildConfig",
								"RrudooAGmZ"));
				// When no CustomerId is stored, the default empty string is used as the pointer
				// id.
				query.whereEqualTo(
						"CustomerPtr",
						ParseObject.createWithoutData("elearning_Customer",
								sessionPrefs.getString("CustomerId", "")));
				query.orderByDescending("updatedAt");
				// include fetches the CoursePtr object along with each subscription, so its fields
				// can be read from the results without another query.
				query.include("CoursePtr");
				LogUtils.logInfo(TAG,
						"I/P getTxns AppId =*==YOUR_APP_ID, CustomerPtr="
								+ sessionPrefs.getString("CustomerId", ""));
				progressHelper.showProgress();
				query.findInBackground(new TransactionsLoadCallback(
						TransactionsAct.this));
			} else {
				Toast.makeText(context, getString(R.string.error_network),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Hides a dialog that may already have been shown before the failure.
			progressHelper.hideProgress();
			LogUtils.logError(TAG, "getTxns e *==" + e);
			Toast.makeText(context, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_transactions);
			backArrow = (ImageView) findViewById(R.id.ivBackArrow);
			title = (TextView) findViewById(R.id.tvTitle);
			context = this;
			sessionPrefs = new PreferenceHelper(context);
			progressHelper = new ProgressDialogHelper();
			progressHelper.initProgress(context);
			backArrow.setOnClickListener(new TransactionsCloseClickListener(
					TransactionsAct.this));
			txnList = (RecyclerView) findViewById(R.id.rvTxns);
			appUtils = new DeviceUtils(this);
			title.setText(getString(R.string.lbl_txns));
			LinearLayoutManager _llm = new LinearLayoutManager(context);
			txnList.setLayoutManager(_llm);
			// Runs last in onCreate, after sessionPrefs, progressHelper and txnList's layout
			// manager are ready.
			loadTransactions();
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onCreate e *==" + exc);
			Toast.makeText(TransactionsAct.this, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
