/*
 * Hosts the main screen: a toolbar with a navigation drawer, a home fragment in the content frame,
 * and drawer entries that open other screens or confirm logout. onCreate prepares the helpers,
 * calls initViews to build the drawer, header views and home fragment, then reads saved
 * soft-config JSON from preferences to decide whether the downloaded-videos entry is shown. Back
 * presses close an open drawer first and otherwise ask before exiting. navigationView is static,
 * so every instance shares it, and it holds the view of the dashboard initialized most recently.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.HomeFragment;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DashboardAct extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    static final String TAG = DashboardAct.class.getName();


    // ================= widget objects ========================== //
    TextView nameView;
    TextView mobileView;
    TextView subscriptionView;
    RelativeLayout mainLayout;
    ImageView closeButton, notificationIcon;

    boolean isExitDialogShown = false, isInitialized = false;
    public long lastBackPressTime = 0;

    // ================= Layout View objects ==================== //
    public static NavigationView navigationView;
    DrawerLayout drawerLayout;

    Bundle extras;
    Fragment currentFragment = null;
    PreferenceHelper prefManager;
    Context context;
    DeviceUtils networkHelper;
    ProgressDialogHelper loadingDialog;

    /**
     * Raw soft-config text and its parsed form; softConfigJson stays null when the saved text is
     * empty.
     */
    String softConfigData = "";
    JSONObject softConfigJson = null;
    /**
     * Starts false, so the downloaded-videos entry keeps the visibility given in the menu resource
     * unless the config enables it.
     */
    boolean videoDownloadsEnabled = false;

    /**
     * Must run after onCreate sets context, and before onCreate reads navigationView's menu, since
     * navigationView is assigned here.
     */
    private void initViews() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.inflateMenu(R.menu.navigation_drawer);

            drawerLayout = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle;
            drawerToggle = new DrawerToggleHelper(this, this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            drawerLayout.addDrawerListener(drawerToggle);
            // syncState sets the toolbar's drawer indicator to match whether the drawer is
            // currently open or closed.
            drawerToggle.syncState();
            mainLayout = findViewById(R.id.main);

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            View view = navigationView.getHeaderView(0);
            nameView = view.findViewById(R.id.tvFName);
            closeButton = view.findViewById(R.id.ivClose);
            closeButton.setOnClickListener(new DashboardBackClickListener(DashboardAct.this));
            mobileView = view.findViewById(R.id.tvMob);
            subscriptionView = view.findViewById(R.id.tvSubscribType);

            extras = getIntent().getExtras();

            currentFragment = new HomeFragment();

            // A recreated dashboard keeps the home screen that the fragment manager restored.
            if (currentFragment != null && getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, currentFragment);
                // The transaction is put on the back stack, yet onBackPressed never calls super,
                // so the back key opens the exit dialog instead of popping this entry.
                ft.addToBackStack("my_fragment");
                ft.commit();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "init e *==" + e);

            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes, handled by
     * DashboardLogoutListener, or No, handled by DashboardDialogClickListener.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.navigation_logout));
        builder.setMessage(getResources().getString(R.string.logout_confimration_title)).setCancelable(
                false).setPositiveButton(R.string.btn_yes,
                new DashboardLogoutListener(DashboardAct.this)).setNegativeButton(
                R.string.btn_no,
                new DashboardDialogClickListener(DashboardAct.this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The same ExitDialogClickListener instance is set on both buttons; failures are only logged,
     * with no toast.
     */
    private void showExitDialog() {
        try {
            ExitDialogClickListener dialog = new ExitDialogClickListener(DashboardAct.this);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

            builder.setMessage(getString(R.string.msg_want_exit));
            builder.setPositiveButton(getString(R.string.btn_Yes), dialog);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.btn_No), dialog);
            builder.show();
        } catch (Exception e) {
            LogUtils.logError(TAG, " showDialogExit e *== " + e);
        }
    }

    @SuppressWarnings("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_subscribe_now:
                intent = new Intent(context, CoursesListAct.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_downloaded_videos:
                intent = new Intent(context, VideosDownloadedAct.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_bookmarks:
                drawerLayout.closeDrawer(Gravity.START);
                intent = new Intent(context, BookmarkListAct.class);

                Bundle bundle1 = new Bundle();
                // ParentFolder is put with a null value, so the key exists in the extras but holds
                // null.
                bundle1.putString("ParentFolder", null);
                intent.putExtras(bundle1);

                context.startActivity(intent);
                return false;
            case R.id.nav_question_of_the_day:
                drawerLayout.closeDrawer(Gravity.START);
                intent = new Intent(context, QuestionOfTheDayHistoryActivity.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_transactions:
                intent = new Intent(context, TransactionsAct.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_refer_a_friend:
                Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                // The share text is share_text, a space, then url_playstore followed directly by
                // this app's package name.
                String message_center = getResources().getString(R.string.share_text) + " " + getString(R.string.url_playstore) + getApplicationContext().getPackageName();
                share_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                share_intent.putExtra(android.content.Intent.EXTRA_TEXT, message_center);
                share_intent.removeCategory("Remove");
                // createChooser lets the user pick the sharing app, under the refer-a-friend
                // label.
                startActivity(Intent.createChooser(share_intent, getString(R.string.navigation_refer_a_friend)));
                return false;
            case R.id.nav_faq:
                startActivity(new Intent(context, FAQAct.class));
                return false;
            case R.id.nav_terms_and_condion:
                startActivity(new Intent(context, TermsAndCondiAct.class));
                return false;
            case R.id.nav_about_us:
                startActivity(new Intent(context, AboutUsAct.class));
                return false;
            case R.id.nav_app_info:
                startActivity(new Intent(context, AppInfoAct.class));
                return false;
            case R.id.nav_ask_query:
                startActivity(new Intent(context, AskQueryAct.class));
                return false;
            case R.id.nav_logout:
                showLogoutDialog();
                return false;
        }
        return false;
    }

    /**
     * An open drawer is closed first; only when the drawer is already closed does back open the
     * exit dialog, and super is never called.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                showExitDialog();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBackPressed e *== " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_dashboard);

            notificationIcon = findViewById(R.id.ivNotific);

            context = this;
            networkHelper = new DeviceUtils(context);
            prefManager = new PreferenceHelper(context);
            loadingDialog = new ProgressDialogHelper();
            loadingDialog.initProgress(context);

            initViews();
            notificationIcon.setOnClickListener(new DashboardNotificationsListener(this));
            // A missing entry reads as an empty string and leaves softConfigJson null. Text that
            // is not valid JSON throws here, which skips the menu setup below and ends in the
            // error toast.
            softConfigData = prefManager.getString("SoftConfigSavedData", "");
            LogUtils.logInfo(TAG, "softConfigData =*==" + softConfigData);

            if (softConfigData != null && !softConfigData.isEmpty()) {
                softConfigJson = new JSONObject(softConfigData);
            }

            if (softConfigJson != null) {
                // The flag is read only when the key exists and is not JSON null.
                // {"EnableVideoDownloads":true} shows the downloaded-videos entry, while a null
                // value or a missing key leaves it as the menu defines it.
                if (softConfigJson.has("EnableVideoDownloads") && !softConfigJson.isNull("EnableVideoDownloads")) {
                    videoDownloadsEnabled = softConfigJson.getBoolean("EnableVideoDownloads");
                }
            }

            LogUtils.logInfo(TAG, "enableVideoDownloads =*==" + videoDownloadsEnabled);
            // navigationView is assigned in initViews; if initViews failed before that point, this
            // line throws and the catch shows the error toast.
            Menu menu = navigationView.getMenu();

            menu.getItem(0).setChecked(true);

            if (videoDownloadsEnabled) {
                menu.findItem(R.id.nav_downloaded_videos).setVisible(true);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);

            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
