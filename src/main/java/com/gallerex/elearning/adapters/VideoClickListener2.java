/*
 * Handles a tap on a video card of VideoListAdapter3, using the adapter's lastClick field as a
 * two-second debounce. A "Paid" video goes through the adapter's checkCoursePurchased and a "Free"
 * one goes straight to playVideo; both matches are case-sensitive. Any other paid-type value shows
 * the generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class VideoClickListener2 implements View.OnClickListener {
    final VideoListAdapter3 adapter;
    final ParseObject video;
    final String videoType;

    VideoClickListener2(VideoListAdapter3 listAdapter, ParseObject videoObj, String videoPaidType) {
        adapter = listAdapter;
        video = videoObj;
        videoType = videoPaidType;
    }

    @Override
    public void onClick(View view) {
        try {
            // ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - adapter.lastClick < 2000) {
                return;
            }
            adapter.lastClick = SystemClock.elapsedRealtime();

            // The course pointer is read once and given to both the purchase check and playback.
            ParseObject objCourse = video.getParseObject("CoursePtr");

            if (videoType.equals("Paid")) {
                adapter.checkCoursePurchased(video, objCourse);

            } else if (videoType.equals("Free")) {
                adapter.playVideo(video, objCourse);

            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Failures, including a null paid type, are logged and shown as the generic error
            // toast.
            LogUtils.logInfo(VideoListAdapter3.TAG, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
