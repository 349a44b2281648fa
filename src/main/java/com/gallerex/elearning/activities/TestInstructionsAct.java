/*
 * Shows the instructions screen for one test passed as the testInfoObj extra, putting its
 * TestTitle in the header and wiring the back arrow and the next button. The next button gets
 * StartExamClickListener only when the test object is present. A RESULT_OK returned for request
 * 103 is handed back to this activity's caller before it finishes, so the screens above it can
 * close together. Errors are logged and shown as a toast.
 */
package com.gallerex.elearning.activities;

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
import com.parse.ParseObject;

public class TestInstructionsAct extends BaseActivity {

	ImageView backArrow;
	TextView title;
	ParseObject testInfo = null;
	DeviceUtils appUtils;
	Button nextButton;
	static final String TAG = TestInstructionsAct.class.getName();
	Context context;
	/**
	 * Starts at 0 and is public, so other classes holding this activity can read and set it.
	 */
	public long lastClickTime = 0;

	public void bindViews() {
		try {
			backArrow = (ImageView) findViewById(R.id.ivBackArrow);
			title = (TextView) findViewById(R.id.tvTitle);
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
			if (requestCode == 103 && resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onActivityResult e *==" + exc);
			Toast.makeText(context,
					getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_test_instructions);
			// bindViews runs right after setContentView so the views exist. A view id missing from
			// the layout leaves its field null, and the listener calls below then throw into the
			// catch.
			bindViews();
			context = this;
			appUtils = new DeviceUtils(this);
			backArrow
					.setOnClickListener(new FinishClickListener3(this));
			// With no extras, getExtras() returns null and the resulting exception lands in the
			// catch with an error toast.
			testInfo = getIntent().getExtras().getParcelable("testInfoObj");
			if (testInfo != null) {
				title.setText(testInfo.getString("TestTitle"));
				nextButton
						.setOnClickListener(new StartExamClickListener(
								TestInstructionsAct.this));
			} else {
				// Without a test object, the title keeps its layout text and the next button has
				// no listener.
				Toast.makeText(TestInstructionsAct.this,
						getString(R.string.msg_error), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onCreate e *==" + exc);
			Toast.makeText(TestInstructionsAct.this,
					getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}
}
