/*
 * Finishes the deletion started by DeleteVideoDialogListener once the local-datastore lookup for
 * the video record returns. On success it unpins the record, removes the list entry at the
 * listener's stored position, refreshes the adapter and shows the deleted message. A lookup error
 * shows the error toast without touching the list, and any exception also ends in that toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class VideoDeleteCallback implements GetCallback<ParseObject> {
    final DeleteVideoDialogListener dialogListener;

    VideoDeleteCallback(DeleteVideoDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void done(ParseObject vid, ParseException e) {
        Toast toast;
        try {
            LogUtils.logInfo(VideosDownloadedAct.TAG, "O/P deletVideo e *==" + e);
            if (e == null) {
                LogUtils.logInfo(VideosDownloadedAct.TAG, "O/P deletVideo object *==" + new com.google.gson.Gson().toJson(vid));
                // The unpin is not awaited, so the row is removed from the list before the unpin
                // completes.
                vid.unpinInBackground();
                this.dialogListener.activity.videos.remove(this.dialogListener.position);
                this.dialogListener.activity.adapter.notifyDataSetChanged();
                toast = Toast.makeText(this.dialogListener.activity.context, this.dialogListener.activity.getString(R.string.msg_vid_deleted), 0);
            } else {
                LogUtils.logInfo(VideosDownloadedAct.TAG, "deletVideo catch e *== " + e);
                toast = Toast.makeText(this.dialogListener.activity.context, this.dialogListener.activity.getString(R.string.msg_error), 0);
            }
            toast.show();
        } catch (Exception e2) {
            LogUtils.logInfo(VideosDownloadedAct.TAG, "deletVideo catch exc *== " + e2);
            Toast.makeText(this.dialogListener.activity.context, this.dialogListener.activity.getString(R.string.msg_error), 0).show();
        }
    }
}
