/*
 * Shows the course materials of one miscellaneous category in a vertical list. onCreate reads the
 * category id, title and an optional parent folder from the launching intent. loadMiscellList then
 * builds a Parse query on those values and hands the results to MiscellListCallback in the
 * background. A missing category id or a missing network ends with a toast instead of a query.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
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

public class MiscellListAct extends BaseActivity {

    static final String TAG = MiscellListAct.class.getName();
    DeviceUtils deviceUtils;
    ProgressDialogHelper progressHelper;
    ImageView backArrow;
    RecyclerView recyclerView;
    TextView titleView;
    Context context;
    /**
     * catObjId starts empty so onCreate can tell whether an id arrived; parentFolder stays null
     * unless the intent names a folder, and that decides the folder filter in the query.
     */
    String catName = "", catObjId = "", parentFolder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_miscell_list);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The category id is read only when a CatName key is present, so an intent
                // carrying only CatObjId leaves catObjId empty and no list is loaded.
                if (extras.containsKey("CatName")) {
                    catObjId = extras.getString("CatObjId");
                    catName = extras.getString("CatName");
                    titleView.setText(catName);
                }
                if (extras.containsKey("ParentFolder")) {
                    parentFolder = extras.getString("ParentFolder");
                }
            }
            LogUtils.logInfo(TAG, " catName *==" + catName);

            backArrow.setOnClickListener(new MiscellBackClickListener(this));
            recyclerView = findViewById(R.id.rvMiscell);
            context = this;
            deviceUtils = new DeviceUtils(this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The query is only started once the layout manager is set and context is assigned,
            // since loadMiscellList uses context for the network check and its toasts.
            if (!catObjId.isEmpty())
                loadMiscellList();
            else {
                LogUtils.logError(TAG, "catObjId *==" + catObjId);
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMiscellList() {
        try {
            boolean netAvailable = DeviceUtils.isNetworkAvailable(context);
            if (netAvailable) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CourseMaterial");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CatName", ParseObject.createWithoutData("elearning_MiscellCategories", catObjId));
                query.orderByDescending("updatedAt");
                // Materials attached to a course pointer are excluded, and include fetches the
                // full category object with each result instead of a bare pointer.
                query.whereDoesNotExist("CoursePtr");
                query.include("CatName");
                // Without a parent folder only top-level items match
                query.whereEqualTo("ParentFolder", parentFolder == null ? parentFolder : ParseObject.createWithoutData("elearning_CourseMaterial", parentFolder));
                LogUtils.logInfo(TAG, "I/P getMiscellVList catObjId=*==" + catObjId);
                // The progress dialog is shown just before the asynchronous query starts, and the
                // callback is given this activity so it can reach its fields.
                progressHelper.showProgress();
                query.findInBackground(new MiscellListCallback(this));

            } else
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            LogUtils.logError(TAG, "getMiscellVList e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
