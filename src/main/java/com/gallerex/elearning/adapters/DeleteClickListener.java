/*
 * Handles a tap on a downloaded video's delete icon by passing the video's VideoUrl and its row
 * position to the hosting activity's showDeleteConfirmation. Any exception is logged under the
 * adapter's tag and shown as a short error toast.
 */
package com.gallerex.elearning.adapters;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class DeleteClickListener implements View.OnClickListener {
    final DownloadedVideosAdapter adapter;
    final ParseObject video;
    final int position;

    /**
     * position is the row index captured when the row was bound, not looked up again at tap time.
     */
    DeleteClickListener(DownloadedVideosAdapter videosAdapter, ParseObject video, int position) {
        this.adapter = videosAdapter;
        this.video = video;
        this.position = position;
    }

    public void onClick(View v) {
        try {
            this.adapter.activity.showDeleteConfirmation(this.video.getString("VideoUrl"), this.position);
        } catch (Exception e) {
            LogUtils.logError(DownloadedVideosAdapter.TAG, "holder.ivDelete.setOnClickListener e*==" + e);
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
