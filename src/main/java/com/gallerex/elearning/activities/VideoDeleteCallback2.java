/*
 * Runs when the query it was passed to returns. It unpins each record found, switches the activity
 * from the download button to the downloaded button, and pins a new elearning_Videos record that
 * describes the current video. If a player exists, it then starts offline playback.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

@SuppressWarnings("ALL")
class VideoDeleteCallback2 implements FindCallback<ParseObject> {
    final HLSVideoPlayAct.VideoDownloadTask owner;

    VideoDeleteCallback2(HLSVideoPlayAct.VideoDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void done(List<ParseObject> layoutList, ParseException e) {
        try {
            // A query error skips only the unpinning; the button swap and the new record below
            // still happen.
            if (e == null) {
                if (layoutList.size() > 0) {
                    for (int i = 0; i < layoutList.size(); i++) {
                        ParseObject deleteObj = layoutList.get(i);
                        deleteObj.unpinInBackground();
                    }
                }
            }

            owner.activity.downloadButton.setVisibility(View.GONE);
            owner.activity.downloadedButton.setVisibility(View.VISIBLE);
            ParseObject videoInfo = new ParseObject("elearning_Videos");
            videoInfo.put("courseId", owner.activity.courseId);
            videoInfo.put("SubjectId", owner.activity.subjectId);
            videoInfo.put("SubjectName", owner.activity.subjectName);
            // VideoUrl and vObjectId both take the task's objectId.
            videoInfo.put("VideoUrl", owner.objectId);
            videoInfo.put("VideoName", owner.activity.videoName);
            videoInfo.put("type", owner.activity.videoType);
            // OriginalFileURL is stored only when videoType is Original; other types omit the
            // field.
            if (owner.activity.videoType.equals("Original"))
                videoInfo.put("OriginalFileURL", owner.activity.originalFileUrl);
            videoInfo.put("vObjectId", owner.objectId);
            videoInfo.put("VideoDesc", owner.activity.videoDescription);
            // pinInBackground returns at once, so playOfflineVideo can run before the new record
            // is pinned.
            videoInfo.pinInBackground();
            // player is a static field of HLSVideoPlayAct and is checked for null before offline
            // playback starts.
            if (HLSVideoPlayAct.player != null)
                owner.activity.playOfflineVideo();
        } catch (Exception exc) {

            LogUtils.logInfo(HLSVideoPlayAct.TAG, "deletVideo catch exc *== " + exc);
            Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
