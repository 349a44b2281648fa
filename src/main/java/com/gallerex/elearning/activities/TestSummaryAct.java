/*
 * Shows a summary of one test before it starts: title, number of questions, time, total marks and
 * a two-column grid of sections, all read from the testInfoObj extra. The ExamMode extra is kept
 * in examMode. The start button and the terms card get listeners that receive this activity. When
 * request 103 comes back with RESULT_OK, the activity returns RESULT_OK to its own caller and
 * finishes. Errors are logged and shown as a toast.
 */
package com.gallerex.elearning.activities;

import org.json.JSONArray;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.SectionAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

public class TestSummaryAct extends BaseActivity {
	ImageView backArrow;
	TextView title, questionsCount, timeText, marksText;
	CardView tandcCard;
	ImageView tandcImage;
	RecyclerView sectionsList;
	ParseObject testInfo = null;
	DeviceUtils appUtils;
	Button startButton;
	/**
	 * Set from the ExamMode extra in onCreate; it becomes null if that extra is absent.
	 */
	String examMode = "";
	static final String TAG = TestSummaryAct.class.getName();
	Context context;
	/**
	 * Starts at 0 and is public, so other classes holding this activity can read and set it.
	 */
	public long lastClickTime = 0;
	boolean ready = true;

	public void bindViews() {
		try {
			backArrow = (ImageView) findViewById(R.id.ivBackArrow);
			title = (TextView) findViewById(R.id.tvTitle);
			startButton = (Button) findViewById(R.id.btnStartTest);
			questionsCount = (TextView) findViewById(R.id.tvNoOfQuestions);
			timeText = (TextView) findViewById(R.id.tvTime);
			marksText = (TextView) findViewById(R.id.tvTotalMarks);
			tandcCard = (CardView) findViewById(R.id.cvTandC);
			tandcImage = (ImageView) findViewById(R.id.ivTandC);
			sectionsList = (RecyclerView) findViewById(R.id.rvSections);
		} catch (Exception e) {
			LogUtils.logError(TAG, "viewBind e *==" + e);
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
			Toast.makeText(context, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_test_summary);
			bindViews();
			context = this;
			appUtils = new DeviceUtils(this);
			GridLayoutManager mLayoutManager;
			// A span count of 2 lays the sections out two per row; for example, 5 sections fill
			// three rows with one cell left empty.
			mLayoutManager = new GridLayoutManager(context, 2);
			sectionsList.setLayoutManager(mLayoutManager);
			backArrow.setOnClickListener(new TestSummaryBackListener(this));
			Bundle bnd = getIntent().getExtras();
			// bnd is not checked for null, so starting this screen without extras throws here and
			// ends in the error toast.
			testInfo = bnd.getParcelable("testInfoObj");
			examMode = bnd.getString("ExamMode");
			if (testInfo != null) {
				title.setText(testInfo.getString("TestTitle"));
				// getInt gives 0 when NoOfQuestions is missing, so the screen shows 0 instead of
				// failing. The empty-string prefix turns the int into text.
				questionsCount.setText("" + testInfo.getInt("NoOfQuestions"));
				if (testInfo.has("Sections")
						&& testInfo.isDataAvailable("Sections")) {
					// The adapter is set only when Sections exists, is fetched, is non-null and
					// its length() is positive. Otherwise the grid stays empty.
					JSONArray _arry = testInfo.getJSONArray("Sections");
					if (_arry != null && _arry.length() > 0) {
						SectionAdapter _adapter = new SectionAdapter(context,
								_arry);
						sectionsList.setAdapter(_adapter);
					}
				}
				// Time and TotalMarks are shown as bare numbers, using the same conversion.
				timeText.setText("" + testInfo.getInt("Time"));
				marksText.setText("" + testInfo.getInt("TotalMarks"));
				startButton.setOnClickListener(new StartTestClickListener(
						TestSummaryAct.this));
				// The whole terms card, not only its image, receives the tap.
				tandcCard.setOnClickListener(new TermsCheckListener(
						TestSummaryAct.this));
			} else {
				// Without a test object, no listeners are attached, so neither the start button
				// nor the terms card reacts.
				Toast.makeText(TestSummaryAct.this,
						getString(R.string.msg_error), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception exc) {
			LogUtils.logError(TAG, "onCreate e *==" + exc);
			Toast.makeText(TestSummaryAct.this, getString(R.string.msg_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
