/*
 * Shows a student's result for an evaluation-mode test and computes the class-wide average grade.
 * onCreate reads the result object and rank from the launching intent. It fills the title, marks,
 * grade and position views and then calls fetchAverageGrade. That method sends an aggregation
 * request through ApiClient with this activity as the listener. onResult parses the summed marks
 * and count, converts them to an average percentage and maps it to a letter with gradeFor. The
 * progress dialog is shown before the request and hidden when the response or an exception
 * arrives.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.network.ApiClient;
import com.gallerex.elearning.network.StringResultListener;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;

import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class EvalModeResultAct extends BaseActivity implements StringResultListener {

    final static String TAG = EvalModeResultAct.class.getName();
    Context context;
    ImageView backArrow, prizeImage;
    ParseObject customerResult;
    TextView titleView, testNameView, descView, marksView, gradeView, averageGradeView, percentageView, positionView;
    Button solutionsButton;
    /**
     * Finishing position from the intent; 1 to 3 get a prize image, any other value is printed as
     * a number.
     */
    int rank = 0;
    DeviceUtils connectivity;
    PreferenceHelper prefs;
    ProgressDialogHelper loadingDialog;

    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);

            prizeImage = findViewById(R.id.ivStudPrize);

            descView = findViewById(R.id.tvResultDesc);
            gradeView = findViewById(R.id.tvYourGrade);

            averageGradeView = findViewById(R.id.tvAverageGrade);
            marksView = findViewById(R.id.tvYourMarks);
            percentageView = findViewById(R.id.tvPercentage);
            positionView = findViewById(R.id.tvStudPosition);
            solutionsButton = findViewById(R.id.btnViewSolutions);
            testNameView = findViewById(R.id.tvTestName);
        } catch (Exception e) {
            LogUtils.logError(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_eval_mode_result);

            bindViews();
            context = EvalModeResultAct.this;
            connectivity = new DeviceUtils(EvalModeResultAct.this);
            prefs = new PreferenceHelper(context);
            loadingDialog = new ProgressDialogHelper();
            loadingDialog.initProgress(EvalModeResultAct.this);
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // The student's result record; its TestInfoPtr pointer and TotalMarks field are read
            // again later in fetchAverageGrade and onResult.
            customerResult = (ParseObject) bundle.getParcelable("customerResult");
            // Bundle.getInt returns 0 when the key is absent, which falls into the
            // numeric-position branch below.
            rank = bundle.getInt("custRank");
            backArrow.setOnClickListener(new FinishClickListener(EvalModeResultAct.this));

            // Exactly one of the prize image and the position text is visible after this chain.
            if (rank == 1) {
                prizeImage.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.GONE);
                prizeImage.setImageResource(R.drawable.ic_first_prize);
            } else if (rank == 2) {
                prizeImage.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.GONE);
                prizeImage.setImageResource(R.drawable.ic_second_prize);
            } else if (rank == 3) {
                prizeImage.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.GONE);
                prizeImage.setImageResource(R.drawable.ic_third_prize);
            } else {
                prizeImage.setVisibility(View.GONE);
                positionView.setVisibility(View.VISIBLE);
                positionView.setText(String.valueOf(rank));
            }
            ParseObject testInfoPO = customerResult.getParseObject("TestInfoPtr");

            // A field is used only if the key is present and its data has been fetched; empty
            // strings leave the layout's default text in place.
            if (testInfoPO.has("CourseTitle") && testInfoPO.isDataAvailable("CourseTitle")) {
                String lbl = testInfoPO.getString("CourseTitle");
                if (lbl != null && !lbl.isEmpty()) {
                    titleView.setText(lbl);
                }
            }

            if (testInfoPO.has("TestTitle") && testInfoPO.isDataAvailable("TestTitle")) {
                String lbl = testInfoPO.getString("TestTitle");
                if (lbl != null && !lbl.isEmpty()) {
                    testNameView.setText(lbl);
                }
            }
            if (testInfoPO.has("TestDesc") && testInfoPO.isDataAvailable("TestDesc")) {
                String lbl = testInfoPO.getString("TestDesc");
                if (lbl != null && !lbl.isEmpty()) {
                    descView.setText(lbl);
                }
            }
            if (customerResult.has("YourGrade") && customerResult.isDataAvailable("YourGrade")) {
                String lbl = customerResult.getString("YourGrade");
                if (lbl != null && !lbl.isEmpty()) {
                    gradeView.setText(lbl);
                }
            }
            if (customerResult.has("ObtainedMarks") && customerResult.isDataAvailable("ObtainedMarks")) {
                double value = customerResult.getDouble("ObtainedMarks");
                // Appended as a double, so 45 marks shows as "45.0".
                marksView.setText(value + "");
            }
            if (customerResult.has("Percentage") && customerResult.isDataAvailable("Percentage")) {
                double value = customerResult.getDouble("Percentage");
                percentageView.setText(value + "");
            }


            solutionsButton.setOnClickListener(new ViewSolutionsClickListener(EvalModeResultAct.this));
            // Runs last, so every view is already filled when the network request starts.
            fetchAverageGrade();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(EvalModeResultAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Maps an average percentage to a letter. For example, 86.5 gives "B" and 80 gives "D". Values
     * above 100, NaN and infinities match no branch and return "0".
     */
    private String gradeFor(double average) {
        String grade = "0";
        if (average >= 90 && average <= 100) {
            grade = "A";
        } else if (average >= 85 && average < 90) {
            grade = "B";
        } else if (average >= 83 && average < 85) {
            grade = "C";
        } else if (average >= 79 && average < 83) {
            grade = "D";
        } else if (average >= 31 && average < 79) {
            grade = "E";
        } else if (average < 31) {
            grade = "F";
        }
        return grade;
    }


    /**
     * Asks the backend for the total marks and the number of declared results for this test. It
     * does nothing but show a toast when offline. The reply is delivered to onResult with the
     * request type "UniqueQuery/".
     */
    private void fetchAverageGrade() {

        try {
            if (DeviceUtils.isNetworkAvailable(context)) {

                // Shown here and hidden in onResult, so it stays up until the server answers.
                loadingDialog.showProgress();
                JsonObject params = new JsonObject();
                // aggregate total marks and count of all declared results for this test
                String condition = "match={'AppId':'RrudooAGmZ'," +
                        "'TestInfoPtr':'" + customerResult.getParseObject("TestInfoPtr").getObjectId() + "'," +
                        "'Status':'Declared'}&" +
                        "group={'objectId':'$TestInfoPtr'," +
                        "'Total':{'$sum':'$ObtainedMarks'}," +
                        "'Count':{'$sum':1}}&" +
                        "project={'objectId':1,'Total':1,'Count':1}";

                // The condition string carries match, group and project stages separated by '&',
                // and className names the collection they run on.
                params.addProperty("condition", condition);
                params.addProperty("className", "test_TestResult");
                ApiClient client = new ApiClient(context, EvalModeResultAct.this);
                // The saved session token is sent with the request; an empty string is used if
                // none is stored.
                client.request("UniqueQuery/", params, prefs.getString("sessionToken", ""));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAverageGrade e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(String requestType, String output) {
        if (requestType.equals("UniqueQuery/")) {
            try {
                LogUtils.logInfo(TAG, "O/P UniqueQuery/  response *==" + output);
                loadingDialog.hideProgress();
                if (output != null && !output.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(output);
                    if (jsonObject.has("result")) {
                        if (!jsonObject.isNull("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // The match stage filters to one TestInfoPtr and groups by it, so
                                // only the first row is read.
                                JSONObject data = jsonArray.getJSONObject(0);
                                if (data != null && data.has("Count") && data.has("Total")) {
                                    if (!data.isNull("Count") && !data.isNull("Total")) {
                                        int count = data.getInt("Count");
                                        double total = data.getDouble("Total");
                                        // average percentage over all declared results
                                        double average = total / count / customerResult.getDouble("TotalMarks") * 100;
                                        // Rounds to two decimals before grading, using Locale.US
                                        // so the decimal separator parses. For example, 84.996
                                        // becomes 85.00, which is "B" rather than "C".
                                        average = Double.parseDouble(String.format(Locale.US, "%.2f", average));
                                        averageGradeView.setText(gradeFor(average));
                                    } else {
                                        Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "O/P UniqueQuery/  e *==" + e);
                // Guards the hide call because this catch can run for failures in any step above.
                if (loadingDialog != null) {
                    loadingDialog.hideProgress();
                }
                Toast.makeText(context, getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
