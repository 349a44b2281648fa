/*
 * Shows the details of one test passed in as the ParseObject extra testInfoObj: course title, test
 * title, description and an optional banner image. onCreate binds the views, sets context and
 * prepares a progress dialog, and it attaches the next-button listener only when the test object
 * is present. When a screen started with request code 103 returns RESULT_OK, this activity passes
 * RESULT_OK to its own caller and closes, so a finished chain unwinds in one step. Any failure is
 * logged and shown as an error toast.
 */
package com.gallerex.elearning.activities;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;

public class TestDetailsAct extends BaseActivity {

	ImageView backArrow, bannerImage;
	TextView title, testTitle, testGroup, testDesc;
	ParseObject testInfo = null;
	DeviceUtils appUtils;
	ProgressDialogHelper progressHelper;
	Button nextButton;
	static final String TAG = TestDetailsAct.class.getName();
	Context context;
	/**
	 * Starts at 0 and is public, so other classes holding this activity can read and set it.
	 */
	public long lastClickTime = 0;

	public void bindViews() {
		try {
			backArrow = (ImageView) findViewById(R.id.ivBackArrow);
			title = (TextView) findViewById(R.id.tvTitle);
			testTitle = (TextView) findViewById(R.id.tvTestTitle);
			testGroup = (TextView) findViewById(R.id.tvTestGroup);
			testDesc = (TextView) findViewById(R.id.tvTestDesc);
			bannerImage = (ImageView) findViewById(R.id.ivTestBannerImg);
			nextButton = (Button) findViewById(R.id.btnNext);
		} catch (Exception e) {
			LogUtils.logError(TAG, "getTandC e *==" + e);
			Toast.makeText(context, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			LogUtils.logInfo(TAG, "requestCode *==" + requestCode
					+ ", resultCode=" + resultCode + ", data=" + data);
			// Only request 103 with RESULT_OK closes the screen; cancelled or other results leave
			// it open.
			if (requestCode == 103 && resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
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
			setContentView(R.layout.act_test_details);
			bindViews();
			context = this;
			appUtils = new DeviceUtils(this);
			progressHelper = new ProgressDialogHelper();
			progressHelper.initProgress(context);
			backArrow.setOnClickListener(new TestDetailsCloseListener(this));
			// getExtras() returns null when no extras were sent, which ends onCreate in the catch
			// block with an error toast.
			testInfo = getIntent().getExtras().getParcelable("testInfoObj");
			if (testInfo != null) {
				title.setText(testInfo.getString("CourseTitle"));
				testTitle.setText(testInfo.getString("TestTitle"));
				testDesc.setText(testInfo.getString("TestDesc"));
				// bannerUrl stays empty unless ImgBanner is present and fetched; in that case the
				// check below falls back to the app logo as background.
				String bannerUrl = "";
				if (testInfo.has("ImgBanner")
						&& testInfo.isDataAvailable("ImgBanner")) {
					bannerUrl = testInfo.getString("ImgBanner");
					if (bannerUrl != null && !bannerUrl.isEmpty()) {
						// Picasso shows the app logo as a placeholder while the banner URL loads
						// into bannerImage.
						RequestCreator _pic = Picasso.with(context)
								.load(bannerUrl);
						_pic.placeholder(R.drawable.app_logo);
						_pic.into(bannerImage);
					}
				}
				// Covers three cases: ImgBanner missing or not fetched, a null value, or an empty
				// string.
				if (bannerUrl == null || bannerUrl.isEmpty()) {
					bannerImage.setBackgroundResource(R.drawable.app_logo);
				}
				nextButton.setOnClickListener(new TestDetailsClickListener(
						TestDetailsAct.this));
			} else {
				// Without a test object, the texts stay as in the layout and the next button gets
				// no listener.
				Toast.makeText(TestDetailsAct.this,
						getString(R.string.msg_error), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onCreate e *==" + exc);
			Toast.makeText(TestDetailsAct.this, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
