/*
 * Lists the tests and sub-folders under one test folder. onCreate reads the folder id from the
 * intent and sets up a vertical RecyclerView, and loadTests sends one OR query over
 * "test_TestInfo" whose results go to PerformanceListCallback. onActivityResult passes a
 * "CourseNotPurchased" status from a child screen back to this screen's caller and closes this
 * screen. Failures are logged and shown as short toasts.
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

public class PerformanceListAct extends BaseActivity {

    final static String TAG = PerformanceListAct.class.getCanonicalName();

    ImageView backArrow;

    TextView titleText;

    String courseId = "";

    boolean isCoursePurchased = false;

    RecyclerView testsList;

    String parentFolder  = "";

    ProgressDialogHelper loader;

    DeviceUtils networkUtils;

    Context context;

    /**
     * A row matches if it lies in the parent folder and is a published entry whose TestToDate has
     * passed, any entry of Type "Folder" whether published or not, or a published entry whose
     * Status equals the "declared" string.
     */
    private void loadTests(){
        try{
            if(DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> getTestInfoPublishQuery = ParseQuery.getQuery("test_TestInfo");
                // Compared with the device clock at the moment the query is built.
                getTestInfoPublishQuery.whereLessThan("TestToDate", new Date());
                // createWithoutData makes a pointer from the id alone, so rows match on the
                // folder's object id without the folder being fetched.
                getTestInfoPublishQuery.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));
                getTestInfoPublishQuery.whereEqualTo("IsPublished", true);

                ParseQuery<ParseObject> getTestInfoFolderQuery = ParseQuery.getQuery("test_TestInfo");
                getTestInfoFolderQuery.whereEqualTo("Type", "Folder");
                getTestInfoFolderQuery.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));

                ParseQuery<ParseObject> getTestInfoDeclaredQuery = ParseQuery.getQuery("test_TestInfo");
                // Matches only if the stored Status equals the text of this string resource.
                getTestInfoDeclaredQuery.whereEqualTo("Status", context.getString(R.string.declared));
                getTestInfoDeclaredQuery.whereEqualTo("ParentFolder", ParseObject.createWithoutData("test_TestInfo", parentFolder));
                getTestInfoDeclaredQuery.whereEqualTo("IsPublished", true);

                List<ParseQuery<ParseObject>> listQueries = new ArrayList<>();
                listQueries.add(getTestInfoPublishQuery);
                listQueries.add(getTestInfoFolderQuery);
                listQueries.add(getTestInfoDeclaredQuery);
                // ParseQuery.or needs all sub-queries on the same class, which holds here since
                // all three use "test_TestInfo".
                ParseQuery<ParseObject> getTestListFolderWisQuery = ParseQuery.or(listQueries);

                // The dialog is shown only when a query is actually sent; the offline branch shows
                // a toast with no dialog.
                loader.showProgress();
                LogUtils.logInfo(TAG, "I/P getTestsListFolderWise =*==" + "parentFolder=" + parentFolder);
                getTestListFolderWisQuery.findInBackground(new PerformanceListCallback(this));
            } else {
                Toast.makeText(PerformanceListAct.this, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            LogUtils.logError(TAG, "getTestsListFolderWise e *=="+e);
            Toast.makeText(PerformanceListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            super.onActivityResult(requestCode, resultCode, data);

            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

            // Code 103 is only logged. For 104, a cancelled result whose extras hold TestStatus
            // "CourseNotPurchased" is forwarded with all its extras as RESULT_CANCELED, and this
            // screen finishes; any other status or code leaves the screen open.
            if (requestCode == 103) {
                LogUtils.logInfo(TAG, "TEST Submitted successfully *==");
            } else if (requestCode == 104) {
                if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("TestStatus")) {
                            String status = bundle.getString("TestStatus");
                            if (status != null && !status.isEmpty() && status.equals("CourseNotPurchased")) {
                                Intent resultNew = new Intent();
                                resultNew.putExtras(bundle);
                                setResult(RESULT_CANCELED, resultNew);
                                finish();
                            }
                        }
                    }
                }
            }

        }catch(Exception e){
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            Toast.makeText(PerformanceListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_performance_list);
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleText = (TextView) findViewById(R.id.tvTitle);
            testsList = (RecyclerView) findViewById(R.id.rvTests);
            loader =  new ProgressDialogHelper();
            loader.initProgress(PerformanceListAct.this);

            // Assigned before DeviceUtils, the layout manager and loadTests, which all use it.
            context = this;
            networkUtils = new DeviceUtils(PerformanceListAct.this);
            RecyclerView.LayoutManager testsLayoutManagers = new LinearLayoutManager(context);
            testsList.setLayoutManager(testsLayoutManagers);

            titleText.setText(getString(R.string.lbl_tests));
            backArrow.setOnClickListener(new BackClickListener2(this));

            Bundle b = getIntent().getExtras();

            // If the intent has no extras, b is null, this line throws, and the catch shows the
            // error toast without loading any tests.
            courseId = b.getString("courseId");
            isCoursePurchased = b.getBoolean("isCoursePurchased");
            parentFolder = b.getString("ParentFolder");

            loadTests();

        }catch(Exception e){
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(PerformanceListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
