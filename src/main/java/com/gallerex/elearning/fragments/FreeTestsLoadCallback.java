/*
 * Handles the home screen's free-tests query, but only while the fragment is still attached. It
 * stops and hides the tests shimmer. When at least one test arrives, it makes the tests section
 * visible and fills its list with a TestsAdapter. An invalid-session-token failure brings up the
 * logout dialog; other failures show a generic toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.TestsAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class FreeTestsLoadCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    FreeTestsLoadCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            // A result that arrives after the fragment is detached is dropped, because the
            // fragment's views and resources are no longer usable.
            if (this.fragment.isAdded()) {
                this.fragment.shimmerTests.stopShimmer();
                this.fragment.shimmerTests.setVisibility(View.GONE);
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getFreeTests *==" + new Gson().toJson(list));
                    // Unlike the batches callback, an empty result does not touch testsLayout, so
                    // the section keeps whatever visibility it already had.
                    if (list.size() > 0) {
                        this.fragment.testsLayout.setVisibility(View.VISIBLE);
                        TestsAdapter testsAdapter = new TestsAdapter(list, this.fragment.context);
                        this.fragment.testsList.setAdapter(testsAdapter);
                    }
                } else {
                    LogUtils.logInfo(HomeFragment.TAG, "getFreeTests e *== " + e);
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
            // This guard keeps getString from running on a detached fragment.
            if (this.fragment.isAdded()) {
                LogUtils.logInfo(HomeFragment.TAG, "getFreeTests catch exc *== " + e2);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
