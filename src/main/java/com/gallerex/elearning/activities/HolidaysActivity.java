/*
 * Shows a screen listing holidays for one batch and one month. onCreate wires up the views, a
 * vertical list and a back button, reads the batch id and the month's date bounds from the
 * launching intent, and then calls loadHolidays. That method queries attendance records in the
 * background and hands them to HolidaysFindCallback, with a progress dialog shown while the query
 * runs.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.AppUtils;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for showing holidays of a month.
 */

public class HolidaysActivity extends AppCompatActivity {

    static final String TAG = HolidaysActivity.class.getName();
    RecyclerView recyclerHolidays;
    LinearLayout listLayout;
    ProgressDialogHelper progressDialog;
    ImageView backArrow;
    TextView titleView;
    TextView labelView;
    AppUtils secondaryHelper;
    PreferenceHelper helper;
    List<Object> holidays;

    /**
     * Read once from the intent extras in onCreate and then passed to loadHolidays.
     */
    String batchId;
    Date monthFirstDay;

    Date monthLastDay;

    /**
     * This  method will initialize  widget of  layout.
     */
    public void initViews() {
        recyclerHolidays = (RecyclerView) findViewById(R.id.recycler_holidays);
        backArrow = (ImageView) findViewById(R.id.ivBackArrow);
        titleView = (TextView) findViewById(R.id.tvTitle);
        labelView = (TextView) findViewById(R.id.tvLabel);
        listLayout = (LinearLayout) findViewById(R.id.lLayoutRv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);
        initViews();

        holidays = new ArrayList<>();
        secondaryHelper = new AppUtils(getApplicationContext());
        helper = new PreferenceHelper(getApplicationContext());
        recyclerHolidays.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        titleView.setText(getString(R.string.lbl_holidays));

        progressDialog = new ProgressDialogHelper();
        // The dialog must be initialized here, before loadHolidays calls showProgress.
        progressDialog.initProgress(this);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new HolidaysBackClickListener(this));

        // The launching intent must carry extras holding batchId, plus Date values under
        // monthFirstDay and monthLastDay.
        Bundle extras = getIntent().getExtras();
        batchId = extras.getString("batchId");

        monthFirstDay = (Date) extras.get("monthFirstDay");
        monthLastDay = (Date) extras.get("monthLastDay");
        loadHolidays(monthFirstDay, monthLastDay);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a query on cloudacademy_StudentAttendance for the fixed AppId and this batch, limited
     * to AttDate values from monthFirstDay up to monthLastDay. With no network it only shows a
     * toast, so the progress dialog never appears. Any exception while building the query is
     * logged and reported as a generic error.
     */
    public void loadHolidays(Date monthFirstDay, Date monthLastDay) {
        try {
            if (DeviceUtils.isNetworkAvailable(this)) {
                ParseQuery<ParseObject> attendQuery = ParseQuery.getQuery("cloudacademy_StudentAttendance");
                attendQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                attendQuery.whereEqualTo("BatchID", ParseObject.createWithoutData("cloudacademy_Batch", batchId));
                attendQuery.whereGreaterThanOrEqualTo("AttDate", monthFirstDay);
                // whereLessThan excludes monthLastDay itself, so a record dated exactly at that
                // instant is not returned, while monthFirstDay is included.
                attendQuery.whereLessThan("AttDate", monthLastDay);
                // The dialog is shown just before the background call, and HolidaysFindCallback
                // receives the results.
                progressDialog.showProgress();
                attendQuery.findInBackground(new HolidaysFindCallback(this));
            } else
                Toast.makeText(this, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "getHolidays e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

}
