/*
 * Opens HLSVideoPlayAct for a downloaded video when its card is tapped, copying the video's
 * ParseObject fields into the launch extras. A tap first passes the adapter's shared two-second
 * guard; a video whose "type" is "Original" must then also carry a non-empty OriginalFileURL, or
 * no screen opens. Any exception is logged and shown as an error toast.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class VideoItemClickListener implements View.OnClickListener {
    final DownloadedVideosAdapter adapter;
    final ParseObject video;

    VideoItemClickListener(DownloadedVideosAdapter videosAdapter, ParseObject video) {
        this.adapter = videosAdapter;
        this.video = video;
    }

    public void onClick(View v) {
        try {
            // ignore repeated taps within two seconds
            if (SystemClock.elapsedRealtime() - this.adapter.lastClick >= 2000) {
                this.adapter.lastClick = SystemClock.elapsedRealtime();
                String type;
                String originalFileUrl;
                Intent intent = new Intent(this.adapter.context, HLSVideoPlayAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", this.video.getString("courseId"));
                bundle.putString("SubjectId", this.video.getString("SubjectId"));
                bundle.putString("SubjectName", this.video.getString("SubjectName"));
                bundle.putString("VideoUrl", this.video.getString("VideoUrl"));
                bundle.putString("VideoName", this.video.getString("VideoName"));
                // A missing key and a null value both become "", which then fails the "Original"
                // check below.
                if (!this.video.has("type") || (type = this.video.getString("type")) == null) {
                    type = "";
                }
                bundle.putString("type", type);
                if (!type.isEmpty() && type.equals("Original")) {
                    originalFileUrl = this.video.getString("OriginalFileURL");
                    if (originalFileUrl == null || originalFileUrl.isEmpty()) {
                        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                        // lastClick was already updated, so after this error the next tap is also
                        // blocked for two seconds.
                        return;
                    }
                    bundle.putString("OriginalFileURL", originalFileUrl);
                }
                // The extra is added only when the key exists, with null mapped to "", so a video
                // without the key launches with no vObjectId extra at all.
                if (this.video.has("vObjectId")) {
                    originalFileUrl = this.video.getString("vObjectId");
                    if (originalFileUrl == null) {
                        originalFileUrl = "";
                    }
                    bundle.putString("vObjectId", originalFileUrl);
                }
                // VideoDesc is always present in the extras, as "" when the field is missing or
                // not fetched.
                bundle.putString("VideoDesc", (!this.video.has("VideoDesc") || !this.video.isDataAvailable("VideoDesc")) ? "" : this.video.getString("VideoDesc"));
                intent.putExtras(bundle);
                this.adapter.context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.logError(DownloadedVideosAdapter.TAG, "holder.cv.setOnClickListener e*==" + e);
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
