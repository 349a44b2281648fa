/*
 * Shows a test's score card. onCreate binds views, wires the back arrow and reads the test
 * ParseObject from the "testInfoObj" intent extra. loadTestResults then queries that test's
 * results for the fixed app record, best marks first, and LeaderboardCallback receives the rows. A
 * back press reports RESULT_OK to the caller before finishing. Fields are package-private, so the
 * listener and callback classes in this package can reach them.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestResultsAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Displays Leaderboard with students ranking details
 */
public class LeaderboardAct extends BaseActivity {
   static final String TAG = LeaderboardAct.class.getName();
   //Params
   ParseObject testInfo = null;
   TestResultsAdapter resultsAdapter;
   int selectedPosition = 0;
   //Views
   ImageView backArrowView, prizeView;
   TextView titleView, positionView, viewResultView, seeMoreView, percentView;
   RecyclerView resultsList;
   CardView resultCard;
   //Logical Objects
   Context context;
   DeviceUtils networkUtils;
   ProgressDialogHelper loadingHelper;
   PreferenceHelper appPrefs;
   ParseObject testResult = null;

   /**
    * Every lookup must run after setContentView, because before that findViewById returns null and
    * later calls on these views would throw.
    */
   public void bindViews() {
      try {
         backArrowView = (ImageView) findViewById(R.id.ivBackArrow);
         titleView = (TextView) findViewById(R.id.tvTitle);
         prizeView = (ImageView) findViewById(R.id.ivStudPrize);
         positionView = (TextView) findViewById(R.id.tvStudPosition);
         viewResultView = (TextView) findViewById(R.id.tvViewResult);
         seeMoreView = (TextView) findViewById(R.id.tvSeeMore);
         resultsList = (RecyclerView) findViewById(R.id.rvTestResults);
         resultCard = (CardView) findViewById(R.id.cvTestResult);
         percentView = (TextView) findViewById(R.id.tvStudPercent);
      } catch (Exception e) {
         LogUtils.logError(TAG, "viewBind e *==" + e);
         Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onBackPressed() {
      // Sets RESULT_OK before finishing, so a caller that started this screen for a result gets
      // success rather than the default RESULT_CANCELED.
      setResult(RESULT_OK);
      finish();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      try {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.act_leaderboard);
         bindViews();
         context = this;
         networkUtils = new DeviceUtils(this);
         appPrefs = new PreferenceHelper(context);

         loadingHelper = new ProgressDialogHelper();
         loadingHelper.initProgress(this);

         titleView.setText(R.string.lbl_score_card);
         backArrowView.setOnClickListener(new LeaderboardBackClickListener(this));

         //Init recycler view layoutManager
         LinearLayoutManager layoutManager = new LinearLayoutManager(context);
         resultsList.setLayoutManager(layoutManager);
         // getExtras() returns null when the intent carries no extras, which throws here and is
         // caught below. A missing key leaves testInfo null, so loadTestResults then fails inside
         // its own catch block.
         testInfo = getIntent().getExtras().getParcelable("testInfoObj");

         //Load results of the test
         loadTestResults();

      } catch (Exception e) {
         LogUtils.logError(TAG, "onCreate e *==" + e);
         Toast.makeText(LeaderboardAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Load results of the test, highest marks first
    */
   private void loadTestResults() {
      try {
         // Without a network it shows a toast and sends no query, so the list stays empty.
         if (DeviceUtils.isNetworkAvailable(context)) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestResult");
            query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
            // The pointer is built from the test's objectId alone, so the filter matches results
            // whose TestInfoPtr points at this test.
            query.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
            query.orderByDescending("ObtainedMarks");
            // The include calls fetch the pointed test and customer objects along with each
            // result, so their fields are readable without another request.
            query.include("TestInfoPtr");
            query.include("CustomerPtr");
            // Raises Parse's default limit of 100 rows to 500. Results ranked below the first 500
            // are not fetched.
            query.setLimit(500);
            LogUtils.logInfo(TAG, "I/P getTestResults *==" + testInfo.getObjectId());
            loadingHelper.showProgress();
            // findInBackground returns at once, and LeaderboardCallback receives the rows or the
            // error later. The progress dialog shown just before stays up until something else
            // hides it.
            query.findInBackground(new LeaderboardCallback(this));
         } else {
            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
         }

      } catch (Exception e) {
         LogUtils.logError(TAG, "getTestResults e *==" + e);
         Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }
}
