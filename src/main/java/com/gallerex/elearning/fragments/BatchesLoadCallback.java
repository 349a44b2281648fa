/*
 * Handles the result of the home screen's batches query, but only while the fragment is still
 * attached. It stops and hides the batches shimmer placeholder. It then fills the batches list
 * with a BatchAdapter, or hides the whole batches section when the result is empty or failed. A
 * failure whose message equals the invalid-session-token string makes the fragment show its logout
 * dialog; any other failure shows a generic error toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BatchAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BatchesLoadCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    BatchesLoadCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // The query can finish after the fragment has left its activity, and the fragment's
            // getString throws once it is detached, so a late result is dropped here.
            if (this.fragment.isAdded()) {
                this.fragment.shimmerBatches.stopShimmer();
                this.fragment.shimmerBatches.setVisibility(View.GONE);
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getBatches *==" + new Gson().toJson(list));
                    // An empty result hides the section rather than leaving an empty header on
                    // screen.
                    if (list.size() > 0) {
                        BatchAdapter batchesAdapter = new BatchAdapter(list, this.fragment.context);
                        this.fragment.batchesList.setAdapter(batchesAdapter);
                    } else {
                        this.fragment.batchesLayout.setVisibility(View.GONE);
                    }
                } else {
                    this.fragment.batchesLayout.setVisibility(View.GONE);
                    LogUtils.logInfo(HomeFragment.TAG, "getBatches e *== " + e);
                    // The session error is recognised only by an exact match of the message text
                    // against the string resource.
                    if (e.getMessage().equals(this.fragment.context.getString(R.string.invalid_session_token))) {
                        this.fragment.showLogoutDialog();
                    } else {
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e2) {
            // An unexpected failure while rendering also hides the section, so no half-built list
            // stays visible.
            this.fragment.batchesLayout.setVisibility(View.GONE);
            LogUtils.logInfo(HomeFragment.TAG, "getBatches exc *== " + e2);
            Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
