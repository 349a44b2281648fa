/*
 * Lists the videos kept in the device's local Parse datastore and lets the user confirm deleting
 * one. onCreate wires the views and the back listener, then starts an asynchronous local query
 * whose results go to VideosLoadCallback. showDeleteConfirmation opens a Yes/No dialog whose
 * answer, with the video id and list position, goes to DeleteVideoDialogListener. The videos list
 * and adapter fields are left for those callback objects to fill.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.DownloadedVideosAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class VideosDownloadedAct extends BaseActivity {

    static final String TAG = VideosDownloadedAct.class.getName();

    private PreferenceHelper prefs;
    Context context;
    DeviceUtils networkHelper;
    TextView titleView;
    ImageView backArrow;
    ProgressDialogHelper loadingHelper;

    RecyclerView videoRecycler;

    List<ParseObject> videos;

    DownloadedVideosAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_videos_downloaded);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);

            // context is assigned before PreferenceHelper and the progress helper are built,
            // because both are constructed from it.
            context = this;
            prefs = new PreferenceHelper(context);

            loadingHelper = new ProgressDialogHelper();
            loadingHelper.initProgress(context);

            backArrow.setOnClickListener(new VideosDownloadedCloseListener(this));

            videoRecycler = findViewById(R.id.rvVideos);
            networkHelper = new DeviceUtils(VideosDownloadedAct.this);

            titleView.setText(getString(R.string.navigation_downloaded_videos));

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            videoRecycler.setLayoutManager(mLayoutManager);

            // Called last, after the layout manager is attached, so any results arrive at a
            // RecyclerView that is ready to lay them out.
            loadVideosFromLocalDb();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(VideosDownloadedAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadVideosFromLocalDb() {
        try {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
            // fromLocalDatastore makes the query read only objects pinned on the device, so this
            // screen needs no network connection.
            query.fromLocalDatastore();
            query.findInBackground(new VideosLoadCallback(this));

        } catch (Exception e) {
            loadingHelper.hideProgress();
            LogUtils.logError(TAG, "getVideosFromLocalDB e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void showDeleteConfirmation(String videoId, int position) {
        try {
            // One listener serves both buttons; it carries the id and position so the answer can
            // be tied to the row the user chose.
            DeleteVideoDialogListener listener = new DeleteVideoDialogListener(this, videoId, position);

            // setCancelable(false) blocks dismissal by the back key or an outside tap, so the
            // dialog closes only through Yes or No.
            new AlertDialog.Builder(context).
                    setMessage(getString(R.string.msg_want_delete)).setPositiveButton(getString(R.string.btn_Yes), listener).setCancelable(false)
                    .setNegativeButton(getString(R.string.btn_No), listener).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "deletVideo e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

}
