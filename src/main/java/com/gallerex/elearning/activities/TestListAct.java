/*
 * Lists tests and folders from the Parse class test_TestInfo, choosing between two queries based
 * on the intent extras. onCreate reads calledFrom, courseId, isCoursePurchased and ParentFolder,
 * replacing null strings with empty ones. It then runs loadFreeTests when calledFrom is HomeFrag
 * and loadFolderTests otherwise. Each query shows the progress dialog and runs in the background,
 * handing its results to its own callback class, which receives this activity. onActivityResult
 * passes a CourseNotPurchased cancellation from request 104 up to this screen's caller and closes
 * it.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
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
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestListAct extends BaseActivity {
	ImageView backArrow;
	TextView title;
	DeviceUtils appUtils;
	static final String TAG = TestListAct.class.getName();
	Context context;
	/**
	 * Defaults used when the intent has no extras or lacks a key.
	 */
	boolean isCoursePurchased = false;
	String courseId = "", parentFolder = "", calledFrom = "";
	RecyclerView testsRecycler;

	ProgressDialogHelper progressHelper;

	/**
	 * Builds an OR of published tests that have not yet ended and of all Folder entries. It then
	 * narrows the combined query by AppId, parent folder, free paid type and the presence of
	 * CoursePtr.
	 */
	private void loadFreeTests() {
		try {
			boolean isNetwork = DeviceUtils.isNetworkAvailable(context);
			if (isNetwork) {
				ParseQuery<ParseObject> query = ParseQuery
						.getQuery("test_TestInfo");
				// Tests whose TestToDate has already passed are left out; folders come from
				// query2, which has no date or publish filter.
				query.whereGreaterThan("TestToDate", new Date());
				query.whereEqualTo("IsPublished", true);
				ParseQuery<ParseObject> query2 = ParseQuery
						.getQuery("test_TestInfo");
				query2.whereEqualTo("Type", "Folder");
				List<ParseQuery<ParseObject>> list = new ArrayList<>();
				list.add(query);
				list.add(query2);
				// Constraints added to mainQuery after or() apply to both branches, so folders
				// must also match AppId, ParentFolder, TestPaidType and CoursePtr.
				ParseQuery<ParseObject> mainQuery = ParseQuery.or(list);
				mainQuery.orderByAscending("createdAt");
				mainQuery.whereEqualTo(
						"AppId",
						ParseObject.createWithoutData("elearning_BuildConfig",
								"RrudooAGmZ"));
				// An empty parentFolder means the top level, matched by a ParentFolder equal to
				// null; otherwise a pointer to that test_TestInfo object is used.
				if (parentFolder != null && !parentFolder.isEmpty()) {
					mainQuery.whereEqualTo(
							"ParentFolder",
							ParseObject.createWithoutData("test_TestInfo",
									parentFolder));
				} else {
					mainQuery.whereEqualTo("ParentFolder", null);
				}

				// The paid type is compared with the localized lbl_free string, so the stored
				// value must match that resource text.
				mainQuery.whereEqualTo("TestPaidType",
						context.getString(R.string.lbl_free));
				mainQuery.whereExists("CoursePtr");
				// The dialog is shown only after the query is fully built; nothing in this method
				// hides it again.
				progressHelper.showProgress();
				LogUtils.logInfo(TAG,
						"I/P getFreeTestsList =*==parentFolder=" + parentFolder);
				mainQuery.findInBackground(new TestListFindCallback(
						TestListAct.this));
			} else {
				// Without a network, no query runs and no progress dialog appears.
				Toast.makeText(context, getString(R.string.error_network),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtils.logError(TAG, "getFreeTestsList e *==" + e);
			Toast.makeText(context, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the same OR of active published tests and folders as the free list. Both branches are
	 * limited to children of parentFolder, and no AppId, paid-type or CoursePtr filter is added.
	 */
	private void loadFolderTests() {
		try {
			boolean isNetwork = DeviceUtils.isNetworkAvailable(context);
			if (isNetwork) {
				ParseQuery<ParseObject> query = ParseQuery
						.getQuery("test_TestInfo");
				query.whereGreaterThan("TestToDate", new Date());
				query.whereEqualTo(
						"ParentFolder",
						ParseObject.createWithoutData("test_TestInfo",
								parentFolder));
				query.whereEqualTo("IsPublished", true);
				ParseQuery<ParseObject> query2 = ParseQuery
						.getQuery("test_TestInfo");
				query2.whereEqualTo("Type", "Folder");
				query2.whereEqualTo(
						"ParentFolder",
						ParseObject.createWithoutData("test_TestInfo",
								parentFolder));
				List<ParseQuery<ParseObject>> list = new ArrayList<>();
				list.add(query);
				list.add(query2);
				ParseQuery<ParseObject> mainQuery = ParseQuery.or(list);
				mainQuery.orderByAscending("createdAt");

				progressHelper.showProgress();
				LogUtils.logInfo(TAG,
						"I/P getTestsListFolderWise =*==parentFolder="
								+ parentFolder);
				// Results go to TestListFindCallback2 rather than the callback used for the free
				// list.
				mainQuery.findInBackground(new TestListFindCallback2(this));
			} else {
				Toast.makeText(context, getString(R.string.error_network),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtils.logError(TAG, "getTestsListFolderWise e *==" + e);
			Toast.makeText(context, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			LogUtils.logInfo(TAG, "requestCode *==" + requestCode
					+ ", resultCode=" + resultCode + ", data=" + data);
			// Request 103 only logs, and codes other than 103 and 104 are ignored.
			if (requestCode == 103) {
				LogUtils.logInfo(TAG, "TEST Submitted successfully *==");
			}else if (requestCode == 104) {
				// Closes this screen only for RESULT_CANCELED with a TestStatus extra equal to
				// CourseNotPurchased. The full extras bundle is forwarded, so the caller sees the
				// same status.
				if (resultCode != RESULT_OK) {
					if (resultCode == RESULT_CANCELED) {
						if (data != null) {
							Bundle _b = data.getExtras();
							if (_b != null && _b.containsKey("TestStatus")) {
								String _status = _b.getString("TestStatus");
								if (_status != null && !_status.isEmpty()
										&& _status.equals("CourseNotPurchased")) {
									Intent in = new Intent();
									in.putExtras(_b);
									setResult(RESULT_CANCELED, in);
									finish();
								}
							}
						}
					}
				}
			}
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onActivityResult e *==" + exc);
			Toast.makeText(context, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_test_list);
			backArrow = (ImageView) findViewById(R.id.ivBackArrow);
			title = (TextView) findViewById(R.id.tvTitle);
			testsRecycler = (RecyclerView) findViewById(R.id.rvTests);
			progressHelper = new ProgressDialogHelper();
			progressHelper.initProgress(this);
			context = this;
			appUtils = new DeviceUtils(this);
			LinearLayoutManager _llm = new LinearLayoutManager(context);
			testsRecycler.setLayoutManager(_llm);
			title.setText(getString(R.string.lbl_tests));
			backArrow.setOnClickListener(new TestListBackListener(
					TestListAct.this));
			// A key present with a null or non-String value makes getString return null, so each
			// string is reset to empty before it is used below.
			Bundle bnd = getIntent().getExtras();
			if (bnd != null) {
				if (bnd.containsKey("calledFrom")) {
					calledFrom = bnd.getString("calledFrom", "");
				}
				if (calledFrom == null) {
					calledFrom = "";
				}
				if (bnd.containsKey("courseId")) {
					courseId = bnd.getString("courseId");
				}
				if (courseId == null) {
					courseId = "";
				}
				if (bnd.containsKey("isCoursePurchased")) {
					isCoursePurchased = bnd.getBoolean("isCoursePurchased");
				}
				if (bnd.containsKey("ParentFolder")) {
					parentFolder = bnd.getString("ParentFolder");
				}
				if (parentFolder == null) {
					parentFolder = "";
				}
			}
			// Example: calledFrom "HomeFrag" loads the free top-level list; any other value,
			// including the empty default, loads the folder view for parentFolder.
			if (calledFrom.equals("HomeFrag")) {
				loadFreeTests();
			} else {
				loadFolderTests();
			}
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onCreate e *==" + exc);
			Toast.makeText(TestListAct.this, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
