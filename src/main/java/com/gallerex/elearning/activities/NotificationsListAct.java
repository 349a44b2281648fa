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
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

/**
 * Shows this app's notifications for the current user's audience, with the newest first.
 */
public class NotificationsListAct extends BaseActivity {

    static final String TAG = NotificationsListAct.class.getName();
    DeviceUtils deviceUtils;
    ProgressDialogHelper progressHelper;
    ImageView backArrow;
    RecyclerView recyclerView;
    TextView titleView;
    Context context;
    PreferenceHelper userPrefs;
    String label = "", catObjId = "", parentFolder = "";
    boolean isPaidUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_notifications_list);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);

            backArrow.setOnClickListener(new NotificationsBackClickListener(this));
            recyclerView = findViewById(R.id.rvNotifications);
            context = this;
            deviceUtils = new DeviceUtils(this);
            // Must exist before loadNotifications runs, because that method reads "CustomerIsPaid"
            // from it.
            userPrefs = new PreferenceHelper(context);

            titleView.setText(getString(R.string.lbl_notifications));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);

            // loadNotifications catches its own exceptions, so the catch block here never sees
            // query failures.
            loadNotifications();

        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads notifications from the backend based on the user's subscription status.
     *
     * <p>This method queries the "elearning_Notifications" table for notifications
     * of the current app. It filters them by the paid or free audience label, together
     * with the label for all users, depending on the "CustomerIsPaid" value stored in
     * the preferences (`userPrefs`).
     *
     * <p>The notifications are sorted in descending order of their last update time,
     * ensuring that the most recent notifications are shown first.
     *
     * <p>If the network is available, the query is executed and the results are processed
     * asynchronously via a {@link NotificationsLoadCallback}. A progress dialog is shown
     * during the loading process.
     *
     * <p>If the network is not available, a toast message is displayed to notify the user.
     * In case of an exception, an error log is recorded and a generic error message is shown.
     */
    private void loadNotifications() {
        try {
            boolean netAvailable = DeviceUtils.isNetworkAvailable(context);
            if (netAvailable) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Notifications");
                // Restricts rows to those whose AppId points at this app's elearning_BuildConfig
                // row.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.orderByDescending("updatedAt");
                // Reread on every load, and a missing value counts as free, so such a user gets
                // the free and all-users notifications.
                isPaidUser = userPrefs.getBoolean("CustomerIsPaid", false);
                // For a paid user the list is [lbl_paid, lbl_all], and Sendtouser must equal one
                // of these resource strings exactly, so translating them changes which rows match.
                query.whereContainedIn("Sendtouser", isPaidUser ? Arrays.asList(getString(R.string.lbl_paid), getString(R.string.lbl_all)) : Arrays.asList(getString(R.string.lbl_free), getString(R.string.lbl_all)));
                LogUtils.logInfo(TAG, "I/P getNotifications isPaidUser=*==" + isPaidUser);
                // The dialog is shown only when the query is actually started, so the no-network
                // and exception paths open none.
                progressHelper.showProgress();
                query.findInBackground(new NotificationsLoadCallback(this));

            } else
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            LogUtils.logError(TAG, "getNotifications e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
