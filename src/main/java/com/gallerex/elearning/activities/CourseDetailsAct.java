/*
 * Shows one course's details as six tabbed fragments and passes Razorpay payment results on to the
 * overview fragment. onCreate reads the course id from the intent and starts checkCoursePurchased,
 * which runs an asynchronous subscription lookup whose CoursePurchaseCallback receives this
 * activity. setupTabs packs the course id and the purchase fields into one Bundle for every
 * fragment, so those fields must be set before it runs. onActivityResult returns to the first tab
 * after certain child screens finish, and setTitleText sets the header title.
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
import com.gallerex.elearning.fragments.CourseOverviewFrag;
import com.gallerex.elearning.fragments.DownloadsFragment;
import com.gallerex.elearning.fragments.PerformanceListFragment;
import com.gallerex.elearning.fragments.QuestionOfDayHistoryFragment;
import com.gallerex.elearning.fragments.SubjectsFragment;
import com.gallerex.elearning.fragments.TestsFragment;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseDetailsAct extends BaseActivity implements PaymentResultWithDataListener {
    static final String TAG = CourseDetailsAct.class.getName();

    ImageView backArrow;
    TextView titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TabPagerAdapter tabsAdapter;
    CourseOverviewFrag overviewFragment;
    SubjectsFragment contentFragment;
    DownloadsFragment notesFragment;
    TestsFragment videosFragment;
    PerformanceListFragment testsFragment;
    QuestionOfDayHistoryFragment faqFragment;
    Context context;
    DeviceUtils networkHelper;
    ProgressDialogHelper loadingDialog;
    String courseId;
    /**
     * Purchase state that setupTabs copies into the fragment arguments; each starts as false or an
     * empty string, and that is what the fragments get if nothing changes these fields before
     * setupTabs runs.
     */
    boolean isCoursePurchased = false;
    private PreferenceHelper prefManager;
    boolean isCoursePurchasedTemp = false;
    String coursePurchasedType = "";
    String txnStatus = "";

    /**
     * Switches the ViewPager page; the overview is the first fragment setupTabs adds, which is the
     * page onActivityResult returns to with position 0. Any exception is logged and shown as the
     * generic error toast.
     */
    public void selectTab(int position) {
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception e) {
            LogUtils.logError(TAG, "tabChange e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up a live subscription of the saved customer to this course. Without a network it only
     * shows the network toast and never starts the lookup.
     */
    public void checkCoursePurchased() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // The two branches accept either a successful transaction or an offline payment
                // still in progress; an in-progress payment with any other PaymentMode matches
                // neither.
                ParseQuery<ParseObject> query1 = ParseQuery.getQuery("elearning_Subscriptions");
                query1.whereEqualTo("TxnStatus", getString(R.string.str_success));

                ParseQuery<ParseObject> query2 = ParseQuery.getQuery("elearning_Subscriptions");
                query2.whereEqualTo("TxnStatus", getString(R.string.str_inprogress));
                query2.whereEqualTo("PaymentMode", "Offline");

                List<ParseQuery<ParseObject>> queries = new ArrayList<>();
                queries.add(query1);
                queries.add(query2);

                // Constraints added to the combined query apply to both branches, so every match
                // must also belong to this app, this customer and this course.
                ParseQuery<ParseObject> query = ParseQuery.or(queries);

                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefManager.getString("CustomerId", "")));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                // Only subscriptions whose EndDate is now or later count; when several match, the
                // most recently updated one comes first.
                query.whereGreaterThanOrEqualTo("EndDate", new Date());
                query.orderByDescending("updatedAt");

                LogUtils.logInfo(TAG, "I/P isCoursePurchased AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefManager.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId);
                // The progress dialog is shown before the query starts, and the result is handled
                // in the callback, which is given this activity.
                loadingDialog.showProgress();
                query.findInBackground(new CoursePurchaseCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "isCoursePurchased e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the adapter with titles from the tabs_array_details resource and adds one fragment
     * per tab in a fixed order: overview, subjects, downloads, tests, performance, then
     * question-of-the-day history.
     */
    public void setupTabs() {
        try {
            String[] tabsArray = getResources().getStringArray(R.array.tabs_array_details);

            tabsAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabsArray);

            // One Bundle object is shared by all six fragments; it holds the course id and the
            // purchase values as they are at this moment, so later changes to the fields do not
            // reach it.
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putBoolean("isCoursePurchased", isCoursePurchased);
            bundle.putString("txnStatus", txnStatus);
            bundle.putString("coursePurchasedType", coursePurchasedType);

            overviewFragment = new CourseOverviewFrag();
            // Although written next to the overview, this key goes into the shared Bundle before
            // any setArguments call, so every fragment receives it.
            bundle.putBoolean("isCoursePurchasedTemp", isCoursePurchasedTemp);
            overviewFragment.setArguments(bundle);
            tabsAdapter.addFragment(overviewFragment);

            contentFragment = new SubjectsFragment();
            contentFragment.setArguments(bundle);
            tabsAdapter.addFragment(contentFragment);

            notesFragment = new DownloadsFragment();
            notesFragment.setArguments(bundle);
            tabsAdapter.addFragment(notesFragment);

            videosFragment = new TestsFragment();
            videosFragment.setArguments(bundle);
            tabsAdapter.addFragment(videosFragment);

            testsFragment = new PerformanceListFragment();
            testsFragment.setArguments(bundle);
            tabsAdapter.addFragment(testsFragment);

            faqFragment = new QuestionOfDayHistoryFragment();
            faqFragment.setArguments(bundle);
            tabsAdapter.addFragment(faqFragment);

            // The adapter is attached only after all six fragments are added, and
            // setupWithViewPager then builds the tabs from it.
            viewPager.setAdapter(tabsAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            LogUtils.logError(TAG, "setTabViews e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decides whether a finished child screen sends the user back to the first tab. Codes 100 and
     * 101 do so only with RESULT_OK; 103 never does; 104 does so only when it comes back cancelled
     * with a TestStatus extra equal to CourseNotPurchased; any other code returns. For example,
     * 104 with RESULT_OK returns at once, while 104 with RESULT_CANCELED and TestStatus
     * CourseNotPurchased reaches selectTab(0).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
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
            } else if (requestCode == 104) {
                if (resultCode == RESULT_OK) {
                    return;
                } else if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("TestStatus")) {
                            String TestStatus = bundle.getString("TestStatus");
                            if (TestStatus != null && !TestStatus.isEmpty() && TestStatus.equals("CourseNotPurchased")) {
                                // course not purchased: go back to the overview tab below
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
            selectTab(0);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the views, helpers and back button, then reads the course id; a missing or empty id
     * shows the error toast, and no lookup starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_course_details);

            titleView = findViewById(R.id.tvTitle);
            backArrow = findViewById(R.id.ivBackArrow);
            backArrow.setOnClickListener(new CourseDetailsBackListener(this));

            viewPager = findViewById(R.id.vPager);
            tabLayout = findViewById(R.id.tabsLayout);
            // context must be set before checkCoursePurchased runs, because it uses context for
            // the network check and its toasts.
            context = this;

            networkHelper = new DeviceUtils(this);
            prefManager = new PreferenceHelper(context);
            loadingDialog = new ProgressDialogHelper();
            loadingDialog.initProgress(context);

            Bundle receivedBundle = getIntent().getExtras();
            // If the intent carries no extras, this line throws and the catch shows the generic
            // error toast.
            courseId = receivedBundle.getString("courseId");
            if (courseId != null && !courseId.isEmpty()) {
                checkCoursePurchased();
            } else {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both payment callbacks go to the overview fragment; until setupTabs has created it, the call
     * throws and ends in the error toast.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            overviewFragment.onPaymentSuccess(s, paymentData);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onPaymentSuccess e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            overviewFragment.onPaymentError(i, s, paymentData);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onPaymentError e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void setTitleText(String courseName) {
        titleView.setText(courseName);
    }
}
