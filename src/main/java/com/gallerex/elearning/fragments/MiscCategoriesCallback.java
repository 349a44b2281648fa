/*
 * Handles the answer to HomeFragment's miscellaneous categories query. It stops that row's shimmer
 * placeholder, then does one of four things: shows the categories, hides the row when none came
 * back, opens the logout dialog when the server reports an invalid session, or shows a general
 * error toast. It does nothing while the fragment is detached.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CategoryAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Fills the miscellaneous categories strip of HomeFragment, and hides it when there are none.
 */
class MiscCategoriesCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    MiscCategoriesCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            if (this.fragment.isAdded()) {
                // The shimmer is stopped on both success and error, so the placeholder does not
                // stay up over the result.
                this.fragment.shimmerMiscell.stopShimmer();
                this.fragment.shimmerMiscell.setVisibility(View.GONE);
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getMiscellCategories *==" + new Gson().toJson(list));
                    // An empty list hides the row itself rather than showing a message.
                    if (list.size() > 0) {
                        this.fragment.miscellList.setAdapter(new CategoryAdapter(list, this.fragment.context));
                    } else {
                        this.fragment.miscellList.setVisibility(View.GONE);
                    }
                } else {
                    LogUtils.logInfo(HomeFragment.TAG, "getMiscellCategories e *== " + e);
                    // The session case is recognised only by comparing the error text with the
                    // invalid_session_token string resource. Any other wording falls through to
                    // the generic toast.
                    if (e.getMessage().equals(this.fragment.context.getString(R.string.invalid_session_token))) {
                        this.fragment.showLogoutDialog();
                    } else {
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e2) {
            // This catches any exception thrown by the views, the adapter or the Gson conversion
            // above.
            LogUtils.logInfo(HomeFragment.TAG, "getMiscellCategories exc *== " + e2);
            Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
