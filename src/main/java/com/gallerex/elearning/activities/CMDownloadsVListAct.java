/*
 * Lists the course materials of one course at one folder level. onCreate reads courseId,
 * isCoursePurchased and ParentFolder from the intent extras, sets up the list and calls
 * loadDownloads. Its background query hands the results to DownloadsQueryCallback.
 * onActivityResult passes an OK result from a screen started with request code 101 back to this
 * screen's own caller.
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

public class CMDownloadsVListAct extends BaseActivity {
    static final String TAG = CMDownloadsVListAct.class.getName();
    Context context;
    ImageView backArrow;
    TextView titleView;
    ProgressDialogHelper progressHelper;
    RecyclerView downloadsList;
    DeviceUtils networkUtils;
    /**
     * Object id of the folder being shown. While it is null, the query filters for materials whose
     * ParentFolder is null.
     */
    String parentFolder = null;
    boolean coursePurchased = false;
    /**
     * Stays an empty string when the intent carries no courseId.
     */
    String courseId = "";


    /**
     * Without a network only a toast appears. Otherwise the query keeps materials for the fixed
     * AppId and the courseId, restricted to the current folder, with the newest update first.
     */
    private void loadDownloads() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CourseMaterial");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.orderByDescending("updatedAt");
                // When parentFolder is null, the null itself is the filter value. Otherwise the id
                // becomes a pointer: "abc" becomes a pointer to the elearning_CourseMaterial
                // object "abc".
                query.whereEqualTo("ParentFolder", (parentFolder == null ? parentFolder : ParseObject.createWithoutData("elearning_CourseMaterial", parentFolder)));
                LogUtils.logInfo(TAG, "I/P getDownloads courseId=*==" + courseId + ", parentFolder=" + parentFolder);

                progressHelper.showProgress();
                query.findInBackground(new DownloadsQueryCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Hides the dialog in case the failure came after showProgress.
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "getDownloads e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // An OK from request 101 makes this screen report OK and finish too, so the result
            // reaches the screen that started it. Other codes or results are ignored.
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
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
            setContentView(R.layout.act_cm_downloads_vlist);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            context = this;
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(context);
            backArrow.setOnClickListener(new CMDownloadsBackListener(this));
            downloadsList = findViewById(R.id.rvDownloads);

            networkUtils = new DeviceUtils(this);

            titleView.setText(getString(R.string.lbl_downloads));
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("courseId")) {
                    courseId = bundle.getString("courseId");
                }
                if (bundle.containsKey("isCoursePurchased")) {
                    // A missing or empty value counts as "false". parseBoolean then gives true
                    // only for "true" in any letter case, so "yes" or "1" mean not purchased.
                    String temp = bundle.getString("isCoursePurchased");
                    if (temp == null || temp.isEmpty()) {
                        temp = "false";
                    }
                    coursePurchased = Boolean.parseBoolean(temp);
                }
                if (bundle.containsKey("ParentFolder")) {
                    parentFolder = bundle.getString("ParentFolder");
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            downloadsList.setLayoutManager(layoutManager);
            loadDownloads();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
