/*
 * Handles a tap on one video card. Paid videos go to the adapter's purchase check and free ones go
 * straight to playback.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class VideoClickListener implements View.OnClickListener {
    final VideoListAdapter2 adapter;
    final ParseObject video;
    /**
     * Paid type captured when the row was bound. onClick compares it with equals, so a null value
     * throws into the catch and shows the error toast.
     */
    final String paidType;

    VideoClickListener(VideoListAdapter2 mSelf, ParseObject mVideo, String mPaidType) {
        this.adapter = mSelf;
        this.video = mVideo;
        this.paidType = mPaidType;
    }

    @Override
    public void onClick(View view) {
        try {
            // Uses a 2000 ms window on the adapter's shared lastClickTime. After an accepted tap
            // at 10000 ms, taps up to 11999 ms are ignored without updating the time.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 2000) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            // The course comes from the video's CoursePtr pointer and is passed along with the
            // video in both branches.
            ParseObject course = video.getParseObject("CoursePtr");
            if (paidType.equals("Paid")) {
                adapter.checkCoursePurchased(video, course);
            } else if (paidType.equals("Free")) {
                adapter.playVideo(video, course);
            } else {
                // Any paid type other than exactly "Paid" or "Free" only shows the generic error
                // toast.
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logInfo(VideoListAdapter2.TAG, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
