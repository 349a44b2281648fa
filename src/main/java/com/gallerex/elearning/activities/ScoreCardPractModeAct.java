/*
 * Shows the practice-mode score card for a finished test. onCreate reads a Parse test object and a
 * JSON string of submitted answers from the intent extras. It fills in the titles and total marks,
 * sums each answer's ObtainedMarks, and shows the sum and its percentage of TotalMarks. Back and
 * the dashboard button both leave the screen; back also returns RESULT_OK to the caller.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreCardPractModeAct extends BaseActivity {

    private static final String TAG = ScoreCardPractModeAct.class.getCanonicalName();
    ProgressDialogHelper progressHelper;
    Context context;
    DeviceUtils prefsHelper;
    ImageView backButton;
    TextView courseTitleText, totalMarksText, percentageText,
            scoredText, resultDescText, dashboardButton, testNameText;
    ParseObject testInfo = null;
    public JSONArray submittedAnswers = null;

    /**
     * If any lookup throws, the toast here uses context, which onCreate has not yet assigned when
     * bindViews runs.
     */
    public void bindViews() {
        try {
            backButton = (ImageView) findViewById(R.id.ivBackArrow);
            courseTitleText = (TextView) findViewById(R.id.tvTitle);
            percentageText = (TextView) findViewById(R.id.tvPercentage);
            totalMarksText = (TextView) findViewById(R.id.tvTotalMarks);
            scoredText = (TextView) findViewById(R.id.tvYourScored);

            dashboardButton = (TextView) findViewById(R.id.tvGoToDashboard);
            resultDescText = (TextView) findViewById(R.id.tvResultDesc);
            testNameText = (TextView) findViewById(R.id.tvTestName);
        } catch (Exception e) {
            LogUtils.logError(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finish so the launching activity receives it when this screen
        // closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_score_card_pract_mode);
            bindViews();
            context = this;
            prefsHelper = new DeviceUtils(this);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);
            backButton.setOnClickListener(new ScoreCardBackClickListener(this));
            // The extras must hold a parcelable testInfoObj and a submittedAnswers string that
            // parses as a JSON array; otherwise the exception is caught and only the error toast
            // is shown.
            Bundle b=getIntent().getExtras();
            testInfo=b.getParcelable("testInfoObj");
            submittedAnswers=new JSONArray(b.getString("submittedAnswers"));

            totalMarksText.setText(testInfo.getInt("TotalMarks") + "");

            LogUtils.logInfo(TAG, "submittedAnswers *==" + submittedAnswers);
            dashboardButton.setOnClickListener(new ScoreCardPractModeBackClickListener(this));

// Retrieve Course Title
            if (testInfo.has("CourseTitle") && testInfo.isDataAvailable("CourseTitle")) {
                String courseTitle = testInfo.getString("CourseTitle");
                if (courseTitle != null && !courseTitle.isEmpty())
                    courseTitleText.setText(courseTitle);
            }

            // Retrieve Test Title
            if (testInfo.has("TestTitle") && testInfo.isDataAvailable("TestTitle")) {
                String testTitle = testInfo.getString("TestTitle");
                if (testTitle != null && !testTitle.isEmpty())
                    testNameText.setText(testTitle);
            }

// Retrieve Test Description
            if (testInfo.has("TestDesc") && testInfo.isDataAvailable("TestDesc")) {
                String testDescription = testInfo.getString("TestDesc");
                if (testDescription != null && !testDescription.isEmpty())
                    resultDescText.setText(testDescription);
            }

            // Null array slots, and answers without a usable ObtainedMarks, add nothing. Entries
            // from descriptive questions carry no marks, and negative marks lower the sum.
            double totalObtainedMarks = 0;
            if (submittedAnswers != null && submittedAnswers.length() > 0) {
                for (int index = 0; index < submittedAnswers.length(); index++) {
                    if (!submittedAnswers.isNull(index)) {
                        JSONObject submittedAnswer = submittedAnswers.getJSONObject(index);
                        if (submittedAnswer != null) {
                            if (submittedAnswer.has("ObtainedMarks") && !submittedAnswer.isNull("ObtainedMarks")) {
                                totalObtainedMarks += submittedAnswer.getDouble("ObtainedMarks");
                            }
                        }
                    }
                }

            }

            scoredText.setText(totalObtainedMarks + "");


            // This is double division because the sum is a double. For example, 7.5 obtained out
            // of TotalMarks 10 gives 75.0, shown as "75.00%". A TotalMarks of 0 gives Infinity or
            // NaN instead of throwing.
            double test = (double) totalObtainedMarks / testInfo.getInt("TotalMarks") * 100.0;

            // The text uses two decimals in the device's default locale.
            String s = String.format("%.2f", test);
            String percentage = s + "%";
            percentageText.setText(percentage);

        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
