/*
 * Handles the Parse query for home-screen banners. It sets a BannerAdapter on HomeFragment's view
 * pager and starts a Timer that slides the pages through BannerTimerTask and BannerSlideRunnable.
 * Nothing happens once the fragment is no longer added. An empty result is replaced by placeholder
 * pages, so the pager and the timer still have pages to cycle through. On error, an
 * invalid-session message opens the logout dialog and any other error shows a toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

class BannersCallback implements FindCallback<ParseObject> {
    final HomeFragment fragment;

    BannersCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> overallTimeList, ParseException e) {
        try {
            // The code below uses the fragment's context, resources and views, so a result that
            // arrives after the fragment is detached is dropped.
            if (fragment.isAdded()) {
                if (e == null) {
                    LogUtils.logInfo(HomeFragment.TAG, "O/P getBanners *==" + new Gson().toJson(overallTimeList));
                    int count;
                    if (overallTimeList.size() > 0) {
                        count = overallTimeList.size();
                        // The last argument false marks real banners; the placeholder path passes
                        // true.
                        HomeFragment.BannerAdapter bannerAdapter = fragment.new BannerAdapter(fragment.getContext(), overallTimeList, false);
                        fragment.viewPager.setAdapter(bannerAdapter);
                    } else {
                        // no banners: show three placeholder pages
                        List<ParseObject> dummyList = new ArrayList<>();
                        ParseObject dummyObject = new ParseObject("elearning_Banners");
                        // The same object is added three times, giving a count of 3.
                        dummyList.add(dummyObject);
                        dummyList.add(dummyObject);
                        dummyList.add(dummyObject);
                        HomeFragment.BannerAdapter bannerAdapter = fragment.new BannerAdapter(fragment.getContext(), dummyList, true);
                        fragment.viewPager.setAdapter(bannerAdapter);
                        count = dummyList.size();
                    }
                    // count is the page number at which BannerSlideRunnable wraps back to page 0.
                    final BannerTimerTask timerTask = new BannerTimerTask(this, count);
                    // The first slide comes 6 s after loading, then one every 6 s. A timer from
                    // an earlier load is stopped first.
                    if (fragment.bannerTimer != null)
                        fragment.bannerTimer.cancel();
                    fragment.bannerTimer = new Timer();
                    fragment.bannerTimer.schedule(timerTask, 6000, 6000);
                } else {
                    LogUtils.logInfo(HomeFragment.TAG, "getBanners e *== " + e);
                    // A session error is recognised by comparing its message with the
                    // invalid_session_token string.
                    if (e.getMessage().equals(fragment.context.getString(R.string.invalid_session_token))) {
                        fragment.showLogoutDialog();
                    } else {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ee) {
            // The added check is repeated here because the toast needs the fragment's resources.
            if (fragment.isAdded()) {
                LogUtils.logInfo(HomeFragment.TAG, "getBanners exc *== " + ee);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
