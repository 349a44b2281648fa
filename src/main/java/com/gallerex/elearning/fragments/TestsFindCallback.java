/*
 * Handles the tests query results for PerformanceListFragment. While the fragment is added it
 * hides the progress bar and then either shows testsList with a CourseAdapter or hides the list
 * and shows msg_no_data_found in messageView. The CourseAdapter is built from the results, the
 * batchId given at construction and the fragment's coursePurchased flag. A query error, or any
 * exception, shows msg_error.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CourseAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class TestsFindCallback implements FindCallback<ParseObject> {

    final PerformanceListFragment fragment;
    /**
     * Captured when the callback is created and passed to CourseAdapter, so later changes to the
     * fragment's own batch id do not affect it.
     */
    final String batchId;

    TestsFindCallback(PerformanceListFragment fragment, String batchId) {
        this.fragment = fragment;
        this.batchId = batchId;
    }

    @Override
    public void done(List<ParseObject> batches, ParseException e) {
        try {
            if (fragment.isAdded()) {
                // The progress bar is hidden before the outcome is checked, so it goes away on
                // success, on empty results and on errors alike.
                fragment.progressBar.setVisibility(View.GONE);
                LogUtils.logInfo(PerformanceListFragment.TAG, "O/P getTestsList e *==" + e);
                if (e == null) {
                    LogUtils.logInfo(PerformanceListFragment.TAG, "O/P getTestsList results*==" + new Gson().toJson(batches));
                    if (batches.size() > 0) {
                        fragment.testsList.setVisibility(View.VISIBLE);
                        fragment.messageView.setVisibility(View.GONE);
                        CourseAdapter courseAdapter = new CourseAdapter(batches, fragment.context, batchId,fragment.coursePurchased);
                        fragment.testsList.setAdapter(courseAdapter);
                    } else {
                        fragment.testsList.setVisibility(View.GONE);
                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                    }
                } else {
                    LogUtils.logInfo(PerformanceListFragment.TAG, " e *== " + e);
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(PerformanceListFragment.TAG, "getTestsList catch exc *== " + e1);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
