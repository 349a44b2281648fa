/*
 * Dialog click listener that treats the tapped index as a position in the activity's formatList
 * and starts a VideoDownloadTask for that entry's link.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

import org.json.JSONObject;

@SuppressWarnings("ALL")
class VideoLinkDialogListener implements DialogInterface.OnClickListener {
    final HLSVideoPlayAct activity;

    VideoLinkDialogListener(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        try {
            // An index outside formatList or an entry without link throws a JSONException, which
            // is logged and shown as the error toast.
            JSONObject jsonObject = activity.formatList.getJSONObject(index);
            (activity.new VideoDownloadTask(jsonObject.getString("link"))).execute();
        } catch (Exception e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "showDialogue1 onClick e *==" + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
