/*
 * Handles the buttons of a confirm-delete dialog on the downloaded-videos screen. On the positive
 * button it deletes the app's local file named after the video URL plus ".mp4". It then queries
 * the Parse local datastore for the elearning_Videos record with that URL and hands the result to
 * VideoDeleteCallback, which removes the list row at the stored position. The negative button only
 * dismisses the dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;

class DeleteVideoDialogListener implements DialogInterface.OnClickListener {
    /**
     * Fixed when the dialog is built; VideoDeleteCallback later removes the row at this position,
     * so it must still point at the same video when the lookup returns.
     */
    final VideosDownloadedAct activity;
    final String videoUrl;
    final int position;

    DeleteVideoDialogListener(VideosDownloadedAct activity, String videoUrl, int position) {
        this.activity = activity;
        this.videoUrl = videoUrl;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // -2 and -1 are DialogInterface's negative and positive button codes; negative skips
            // to the dismiss at the end, and any other code does nothing.
            if (which != -2) {
                if (which == -1) {
                    dialog.dismiss();
                    // With an empty or null list the dialog just closes, with no message.
                    if (this.activity.videos != null && this.activity.videos.size() > 0) {
                        Toast toast;
                        if (this.activity.adapter != null) {
                            File file = new File(this.activity.context.getFilesDir(), videoUrl + ".mp4");
                            if (file.exists()) {
                                file.delete();
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                                query.fromLocalDatastore();
                                query.whereEqualTo("VideoUrl", videoUrl);
                                LogUtils.logInfo(VideosDownloadedAct.TAG, "I/P deletVideo videoId =*==" + videoUrl);
                                // Returns at once; the list and the success toast are updated
                                // later in the callback.
                                query.getFirstInBackground(new VideoDeleteCallback(this));
                                return;
                            }
                            // A missing file or a null adapter gives the error toast and leaves
                            // the datastore untouched.
                            toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), 0);
                        } else {
                            toast = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), 0);
                        }
                        toast.show();
                        return;
                    }
                    return;
                }
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            LogUtils.logError(VideosDownloadedAct.TAG, " showDialog deletVideo onClick e *== " + e);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), 0).show();
        }
    }
}
