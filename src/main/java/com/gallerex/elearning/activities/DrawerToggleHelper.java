/*
 * When the navigation drawer finishes opening, hides the soft keyboard and refreshes the
 * dashboard's header views from its preference store, so values saved elsewhere show up on every
 * open. The helper writes straight into fields of the DashboardAct passed in, which must have its
 * views, networkHelper and prefManager set before the drawer can open. Any failure is logged and
 * reported with a short error toast.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

/**
 * Fills the navigation drawer header from saved preferences when it opens. Closing does nothing.
 */
class DrawerToggleHelper extends ActionBarDrawerToggle {
    final DashboardAct dashboard;

    DrawerToggleHelper(DashboardAct dashboardctx, Activity hostctx, DrawerLayout layout, Toolbar toolbar, int openLabel, int closeLabel) {
        super(hostctx, layout, toolbar, openLabel, closeLabel);
        dashboard = dashboardctx;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        try {
            dashboard.networkHelper.hideKeyboard((Activity) dashboard.context);
            // An empty first name falls back to the email id; if both are empty the name view is
            // left blank.
            String username = dashboard.prefManager.getString("First_name", "");
            if (username.isEmpty())
                username = dashboard.prefManager.getString("Email_id", "");
            dashboard.nameView.setText(username);
            dashboard.mobileView.setText("+91 " + dashboard.prefManager.getString("Mob_no", ""));
            // The paid flag is also stored on the dashboard, defaulting to false, so a missing key
            // shows the free label.
            dashboard.isInitialized = dashboard.prefManager.getBoolean("CustomerIsPaid", false);
            if (dashboard.isInitialized) {
                dashboard.subscriptionView.setText(dashboard.getResources().getString(R.string.user_type_subscribe));
            } else {
                dashboard.subscriptionView.setText(dashboard.getResources().getString(R.string.user_type_free));
            }
        } catch (Exception ex) {
            Toast.makeText(dashboard.context, dashboard.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(DashboardAct.TAG, "onDrawerOpened catch  e *== " + ex);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
