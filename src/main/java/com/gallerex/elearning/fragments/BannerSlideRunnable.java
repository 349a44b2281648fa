/*
 * Moves the HomeFragment banner pager one page forward and wraps to page 0 after the last page.
 * BannerTimerTask posts it to the pager, so the page change runs on the UI thread.
 */
package com.gallerex.elearning.fragments;

import com.gallerex.elearning.utils.LogUtils;

class BannerSlideRunnable implements Runnable {
    final BannerTimerTask timerTask;

    BannerSlideRunnable(BannerTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        try {
            timerTask.bannersCallback.fragment.pageIndex = timerTask.bannersCallback.fragment.pageIndex + 1;
            // With pageCount 3 the index goes 0, 1, 2, and then 3 is reset to 0.
            if (timerTask.pageCount == timerTask.bannersCallback.fragment.pageIndex) {
                timerTask.bannersCallback.fragment.pageIndex = 0;
            }
            timerTask.bannersCallback.fragment.viewPager.setCurrentItem(timerTask.bannersCallback.fragment.pageIndex);
        } catch (Exception e) {
            LogUtils.logInfo(HomeFragment.TAG, "run e *== " + e);
        }
    }
}
