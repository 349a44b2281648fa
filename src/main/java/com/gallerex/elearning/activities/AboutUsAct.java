/*
 * Shows an about-us screen. onCreate binds the header and text views, prepares a progress dialog
 * and a network helper, sets the title and back action, then calls loadAboutUs. loadAboutUs starts
 * a background Parse query and passes its result to AboutUsCallback, which is given this activity.
 * The progress dialog is shown just before the query starts, and nothing in this class hides it.
 */
package com.gallerex.elearning.activities;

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
import com.parse.ParseQuery;

/**
 * This activity is used to get the aboutus data
 */
public class AboutUsAct extends BaseActivity {
    static final String TAG = AboutUsAct.class.getName();
    ImageView backArrow;
    TextView titleView, aboutView;
    ProgressDialogHelper progressHelper;
    DeviceUtils networkUtils;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_aboutus);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            aboutView = findViewById(R.id.tvAbout);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);
            context = AboutUsAct.this;
            networkUtils = new DeviceUtils(this);

            titleView.setText(getString(R.string.lbl_aboutus));
            backArrow.setOnClickListener(view -> finish());

            // Runs last because it reads context and progressHelper, which are both set above.
            // loadAboutUs catches its own exceptions, so the outer catch here only sees failures
            // in view binding and setup.
            loadAboutUs();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(AboutUsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadAboutUs() {
        try {
            // When there is no network, no query is made and no progress dialog appears; the user
            // only sees a toast.
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_AboutUs");
                // The query is limited to rows whose AppId pointer matches a fixed
                // elearning_BuildConfig object. getFirstInBackground then fetches just one
                // matching row.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                LogUtils.logInfo(TAG, "I/P getAboutus =*==");
                progressHelper.showProgress();
                query.getFirstInBackground(new AboutUsCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAboutus e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
