/*
 * Handles the course-materials query started by getDownloads. It hides the progress bar first. On
 * success it shows either the materials list, through a DownloadsListAdapter, or a no-data
 * message. A query error shows a generic toast, and exceptions while rendering are reported only
 * while the fragment is attached.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import com.google.gson.Gson;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.DownloadsListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class DownloadsLoadCallback implements FindCallback<ParseObject> {
    final DownloadsFragment fragment;

    DownloadsLoadCallback(DownloadsFragment downloadsFragment) {
        this.fragment = downloadsFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // The progress bar is hidden for every outcome that reaches this line, so it never
            // stays spinning after a result arrives.
            this.fragment.progressBar.setVisibility(View.GONE);
            LogUtils.logInfo(DownloadsFragment.TAG, "O/P getDownloads e *==" + e);
            if (e == null) {
                LogUtils.logInfo(DownloadsFragment.TAG, "O/P getDownloads results*==" + new Gson().toJson(list));
                // The list and the message view are switched together, so exactly one of them is
                // visible after a successful query.
                if (list.size() > 0) {
                    this.fragment.recyclerView.setVisibility(View.VISIBLE);
                    this.fragment.messageView.setVisibility(View.GONE);
                    // The purchase flag reaches the adapter as the text "true" or "false".
                    DownloadsListAdapter downloadsListAdapter = new DownloadsListAdapter(list, this.fragment.context, String.valueOf(this.fragment.coursePurchased));
                    this.fragment.recyclerView.setAdapter(downloadsListAdapter);
                } else {
                    this.fragment.recyclerView.setVisibility(View.GONE);
                    this.fragment.messageView.setVisibility(View.VISIBLE);
                    this.fragment.messageView.setText(this.fragment.getString(R.string.msg_no_data_found));
                }
            } else {
                // Unlike the home callbacks, this one does not check for an invalid session token;
                // every query error gets the same toast.
                LogUtils.logInfo(DownloadsFragment.TAG, " e *== " + e);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            // This guard keeps getString from running on a detached fragment.
            if (this.fragment.isAdded()) {
                LogUtils.logInfo(DownloadsFragment.TAG, "getDownloads catch exc *== " + e2);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
