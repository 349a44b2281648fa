/*
 * Handles the home screen's free-videos query, but only while the fragment is still attached. It
 * stops and hides the videos shimmer. A non-empty result is shown through a CourseVideoAdapter, an
 * invalid-session-token failure brings up the logout dialog, and other failures show a toast.
 * After the result is handled, whether it succeeded or failed, it starts the free tests, live
 * sessions and miscellaneous category loads, so those sections begin only once the videos have
 * answered.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CourseVideoAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class FreeVideosLoadCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    FreeVideosLoadCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            if (this.fragment.isAdded()) {
                this.fragment.shimmerVideos.stopShimmer();
                this.fragment.shimmerVideos.setVisibility(View.GONE);
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getFreeVideos *==" + new Gson().toJson(list));
                    // An empty result leaves the videos list without an adapter and does not hide
                    // any section.
                    if (list.size() > 0) {
                        CourseVideoAdapter videosAdapter = new CourseVideoAdapter(list, this.fragment.context);
                        this.fragment.videosList.setAdapter(videosAdapter);
                    }
                } else {
                    LogUtils.logInfo(HomeFragment.TAG, "getFreeVideos e *== " + e);
                    // The session error is recognised only by an exact match of the message text
                    // against the string resource.
                    if (e.getMessage().equals(this.fragment.context.getString(R.string.invalid_session_token))) {
                        this.fragment.showLogoutDialog();
                    } else {
                        Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // These three loads run after either outcome of the videos query. They are skipped
                // if the fragment is detached or an exception is thrown above.
                this.fragment.loadFreeTests();
                this.fragment.loadLiveSessions();
                this.fragment.loadMiscellCategories();
            }
        } catch (Exception e2) {
            // This guard keeps getString from running on a detached fragment.
            if (this.fragment.isAdded()) {
                LogUtils.logInfo(HomeFragment.TAG, "getFreeVideos exc *== " + e2);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
