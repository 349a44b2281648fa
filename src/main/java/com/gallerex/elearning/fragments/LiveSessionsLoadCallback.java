/*
 * Handles the home screen's live-sessions query, but only while the fragment is still attached. It
 * stops and hides the live-sessions shimmer. When at least one session arrives, it makes the
 * live-sessions section visible and fills its list with a VideoAdapter, which also receives the
 * host activity. An invalid-session-token failure brings up the logout dialog; other failures show
 * a generic toast.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.VideoAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class LiveSessionsLoadCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    LiveSessionsLoadCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        try {
            if (this.fragment.isAdded()) {
                this.fragment.shimmerLiveSessions.stopShimmer();
                this.fragment.shimmerLiveSessions.setVisibility(View.GONE);
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getLiveSessions *==" + new Gson().toJson(list));
                    // An empty result leaves liveSessionsLayout unchanged, so the section appears
                    // only when sessions exist.
                    if (list.size() > 0) {
                        this.fragment.liveSessionsLayout.setVisibility(View.VISIBLE);
                        // The adapter gets both the stored context and getActivity().
                        // getActivity() is non-null here because isAdded() was checked above.
                        VideoAdapter videosAdapter = new VideoAdapter(list, this.fragment.context, this.fragment.getActivity());
                        this.fragment.liveSessionsList.setAdapter(videosAdapter);
                    }
                } else {
                    LogUtils.logInfo(HomeFragment.TAG, "getLiveSessions e *== " + e);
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
                LogUtils.logInfo(HomeFragment.TAG, "getLiveSessions exc *== " + e2);
                Toast.makeText(this.fragment.context, this.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
