/*
 * Runs on each tick of the banner Timer's background thread and posts a BannerSlideRunnable to the
 * pager, so the page change happens on the UI thread.
 */
package com.gallerex.elearning.fragments;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
    final BannersCallback bannersCallback;
    final int pageCount;

    BannerTimerTask(BannersCallback bannersCallback, int pageCount) {
        this.bannersCallback = bannersCallback;
        this.pageCount = pageCount;
    }

    @Override
    public void run() {
        bannersCallback.fragment.viewPager.post(new BannerSlideRunnable(this));
    }
}
