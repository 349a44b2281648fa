/*
 * Shows one batch's details as three swipeable tabs in a ViewPager. onCreate binds the header
 * views and helpers, reads batchId, sessionId and batchDays from the launching intent, and then
 * calls setTabViews, which hands those three values to every tab fragment as arguments.
 * onActivityResult reacts to results from screens started from here and, for some of them, moves
 * the pager back to the first tab through selectTab. Each of these methods catches any exception,
 * logs it and shows a generic error toast instead of letting the screen crash.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TabPagerAdapter;
import com.gallerex.elearning.fragments.AttendanceFragment;
import com.gallerex.elearning.fragments.BatchOverviewFragment;
import com.gallerex.elearning.fragments.HomeworkFragment;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;

public class BatchDetailsAct extends BaseActivity {
    private static final String TAG = BatchDetailsAct.class.getName();
    Context context;
    TextView titleView;
    ImageView backArrow;
    DeviceUtils progressHelper;
    boolean isSubmitted = false, isLoaded = false;
    TabPagerAdapter tabsAdapter;
    String title = "", subtitle = "";
    String batchId, batchDays, sessionId;

    BatchOverviewFragment overviewFragment;
    AttendanceFragment videosFragment;
    HomeworkFragment notesFragment;

    ProgressDialogHelper loaderHelper;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PreferenceHelper sessionPrefs;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_batch_details);

            titleView = findViewById(R.id.tvTitle);
            backArrow = findViewById(R.id.ivBackArrow);
            // Clicks on the back arrow go to a separate listener object that is given this
            // activity.
            backArrow.setOnClickListener(new BatchDetailsCloseListener(this));
            viewPager = findViewById(R.id.vPager);
            tabLayout = findViewById(R.id.tabsLayout);
            context = BatchDetailsAct.this;
            progressHelper = new DeviceUtils(this);
            sessionPrefs = new PreferenceHelper(context);
            loaderHelper = new ProgressDialogHelper();
            loaderHelper.initProgress(context);

            // getExtras() returns null when the intent carries no extras, and then the getString
            // call throws; the catch below turns that into the error toast, and the tabs are never
            // built.
            Bundle extras = getIntent().getExtras();
            batchId = extras.getString("batchId");
            sessionId = extras.getString("sessionId");
            batchDays = extras.getString("batchDays");

            // This must run after the three ids are read, because setTabViews copies their current
            // values into the fragment arguments and later assignments would not reach the
            // fragments.
            setTabViews();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(BatchDetailsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This overload writes to the layout's own header TextView, not the window title, and needs
     * onCreate to have bound titleView first.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void selectTab(final int position) {
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            LogUtils.logError(TAG, "tabChange e *==" + e);
            Toast.makeText(BatchDetailsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void setTabViews() {
        try {
            // Tab titles come from a string array resource, while the pages come from the
            // addFragment calls below; the order of those calls is the tab order, so position 0 is
            // the overview fragment that selectTab(0) returns to.
            String tabs[] = getResources().getStringArray(R.array.batch_tabs_array_details);
            tabsAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);

            // One Bundle instance becomes the arguments of all three fragments, so each fragment
            // receives the same three keys.
            final Bundle bundle = new Bundle();
            bundle.putString("batchId", batchId);
            bundle.putString("sessionId", sessionId);
            bundle.putString("batchDays", batchDays);

            overviewFragment = new BatchOverviewFragment();
            overviewFragment.setArguments(bundle);
            tabsAdapter.addFragment(overviewFragment);

            videosFragment = new AttendanceFragment();
            videosFragment.setArguments(bundle);
            tabsAdapter.addFragment(videosFragment);

            notesFragment = new HomeworkFragment();
            notesFragment.setArguments(bundle);
            tabsAdapter.addFragment(notesFragment);

            viewPager.setAdapter(tabsAdapter);
            // The pager's adapter is set first because setupWithViewPager builds the tabs from the
            // pages that adapter reports.
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            LogUtils.logError(TAG, "setTabViews e *==" + e);
            Toast.makeText(BatchDetailsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // Only some branches fall through to selectTab(0). For example, code 100 or 101 with
            // RESULT_OK switches to the first tab, code 101 with RESULT_CANCELED does nothing, and
            // code 103 is only logged. Code 104 switches only when the result is cancelled and
            // carries TestStatus "CourseNotPurchased". Any other request code returns at once.
            if (requestCode == 100) {
                if (resultCode != RESULT_OK) {
                    return;
                }
            } else if (requestCode == 103) {
                LogUtils.logInfo(TAG, "TEST Submitted successfully *==");
                return;
            } else if (requestCode == 101) {
                if (resultCode != RESULT_OK) {
                    return;
                }
            } else if (requestCode == 104 && resultCode == RESULT_CANCELED && data != null) {
                // a cancelled test because the course is not purchased leads back to the first tab
                Bundle bun = data.getExtras();
                if (bun == null || !bun.containsKey("TestStatus")) {
                    return;
                }
                String testStatus = bun.getString("TestStatus");
                // Only that exact status string continues; a missing, empty or different status
                // stops here.
                if (testStatus == null || testStatus.isEmpty() || !testStatus.equals("CourseNotPurchased")) {
                    return;
                }
            } else {
                return;
            }
            selectTab(0);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            // This uses the context field, which onCreate assigns, rather than the activity
            // itself.
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
