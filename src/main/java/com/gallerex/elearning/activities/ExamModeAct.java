/*
 * Lets the user pick how to take a test, evaluation or practice, based on flags in the test object
 * passed in the intent. onCreate shows the cards and layouts for each enabled mode. When exactly
 * one mode is enabled, it skips the choice and starts TestSummaryAct directly with request code
 * 103. onActivityResult forwards OK or CANCELED from that request to this activity's caller and
 * finishes, so a completed or abandoned test closes this screen too.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

public class ExamModeAct extends BaseActivity {

    final static String TAG = ExamModeAct.class.getName();
    Context context;
    ParseObject testInfo = null;
    public long timestamp = 0;
    ImageView backArrow;
    TextView titleView;
    Button nextButton;
    LinearLayout evaluationLayout, practiceLayout;
    /**
     * Label of the selected mode; it is passed to TestSummaryAct under "ExamMode".
     */
    String examMode = "";
    CardView evaluationCard, practiceCard;
    /**
     * Set from the test object; both stay false when a flag is missing or not fetched.
     */
    boolean evaluationMode = false, practiceMode = false;
    DeviceUtils connectivity;

    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            nextButton = findViewById(R.id.btnNext);
            evaluationLayout = findViewById(R.id.llEvaluationMode);
            practiceLayout = findViewById(R.id.llPracticeMode);
            evaluationCard = findViewById(R.id.cvEvaluationMode);
            practiceCard = findViewById(R.id.cvPracticeMode);
        } catch (Exception e) {
            LogUtils.logError(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            switch (requestCode) {
                case 103:
                    switch (resultCode) {
                        case RESULT_OK:
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;
                        case RESULT_CANCELED:
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_exam_mode);

            bindViews();
            context = ExamModeAct.this;
            connectivity = new DeviceUtils(ExamModeAct.this);
            backArrow.setOnClickListener(new FinishClickListener2(ExamModeAct.this));

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // The same object is forwarded unchanged to TestSummaryAct.
            testInfo = bundle.getParcelable("testInfoObj");

            if (testInfo != null) {
                if (testInfo.has("EvalutionMode") && testInfo.isDataAvailable("EvalutionMode")) {
                    evaluationMode = testInfo.getBoolean("EvalutionMode");
                    // Evaluation takes precedence: when both modes are enabled, the evaluation
                    // card and label are used, while the practice layout is still shown below.
                    if (evaluationMode) {
                        examMode = getString(R.string.str_eval_mode);
                        evaluationCard.setVisibility(View.VISIBLE);
                        practiceCard.setVisibility(View.GONE);
                        evaluationLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (testInfo.has("PracticeMode") && testInfo.isDataAvailable("PracticeMode")) {
                    practiceMode = testInfo.getBoolean("PracticeMode");
                    if (practiceMode) {
                        // The practice card replaces the evaluation card only when evaluation mode
                        // is off.
                        if (!evaluationMode) {
                            examMode = getString(R.string.str_pract_mode);
                            evaluationCard.setVisibility(View.GONE);
                            practiceCard.setVisibility(View.VISIBLE);
                        }

                        practiceLayout.setVisibility(View.VISIBLE);
                    }
                }
                titleView.setText(testInfo.getString("TestTitle"));

                evaluationLayout.setOnClickListener(new EvaluationModeClickListener(ExamModeAct.this));
                practiceLayout.setOnClickListener(new PracticeModeClickListener(ExamModeAct.this));
                nextButton.setOnClickListener(new ExamNextClickListener(ExamModeAct.this));

                // with only one mode available, go straight to the test summary
                if (evaluationMode && !practiceMode) {
                    examMode = getString(R.string.str_eval_mode);
                    Intent intent1 = new Intent(context, TestSummaryAct.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("testInfoObj", testInfo);
                    bundle1.putString("ExamMode", examMode);
                    intent1.putExtras(bundle1);
                    // Request code 103 must match the case in onActivityResult so the test's
                    // outcome propagates back.
                    startActivityForResult(intent1, 103);
                } else if (!evaluationMode && practiceMode) {
                    examMode = getString(R.string.str_pract_mode);
                    Intent intent1 = new Intent(context, TestSummaryAct.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("testInfoObj", testInfo);
                    bundle1.putString("ExamMode", examMode);
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, 103);
                }
            } else {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
