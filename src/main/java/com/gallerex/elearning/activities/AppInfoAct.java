/*
 * Shows an app-info screen with a title, a back arrow that finishes the activity, and the
 * installed version name read from the package manager. Any failure, such as the package lookup
 * throwing, is logged and shown as a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * This activity is used to display app info
 */
public class AppInfoAct extends BaseActivity {
    private static final String TAG = AppInfoAct.class.getName();
    ImageView backArrow, appLogo;
    TextView titleView, versionView;
    RelativeLayout poweredByLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_app_info);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            appLogo = findViewById(R.id.ivAppLog);
            versionView = findViewById(R.id.tvAppVName);
            poweredByLayout = findViewById(R.id.rlPoweredBy);
            titleView.setText(getString(R.string.lbl_app_info));
            backArrow.setOnClickListener(view -> finish());
            // Looks up this app's own package with flags 0. A versionName of 2.1 would display as
            // "Version : 2.1".
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText("Version : " + version);

        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(AppInfoAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
