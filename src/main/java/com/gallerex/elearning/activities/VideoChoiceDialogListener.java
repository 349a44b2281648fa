/*
 * Dialog click listener for a two-item choice. Item 0 starts a VideoDownloadTask on the activity's
 * sdUrl and item 1 on its hdUrl, and each then dismisses the dialog. Failures are logged and shown
 * as the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

@SuppressWarnings("ALL")
class VideoChoiceDialogListener implements DialogInterface.OnClickListener {
    final HLSVideoPlayAct activity;

    VideoChoiceDialogListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            // which is the tapped item's index. Any other value, including the negative dialog
            // button constants, matches no case and starts nothing.
            switch (which) {
                case 0:
                    (activity.new VideoDownloadTask(activity.sdUrl)).execute();
                    // The download task starts before dismiss, so an error while dismissing only
                    // shows a toast and does not stop the download.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        LogUtils.logError(HLSVideoPlayAct.TAG, "showDialogue onClick e *==" + e);
                        Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    (activity.new VideoDownloadTask(activity.hdUrl)).execute();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        LogUtils.logError(HLSVideoPlayAct.TAG, "showDialogue onClick e *==" + e);
                        Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "showDialogue onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}
