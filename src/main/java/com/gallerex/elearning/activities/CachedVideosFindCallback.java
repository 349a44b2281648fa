/*
 * Cleans up locally cached videos after a Parse query over their records returns. For each record
 * with a non-empty "VideoUrl", it deletes the matching "<VideoUrl>.mp4" file in the app's internal
 * files directory, then unpins all the records from the local datastore. The owning dashboard
 * activity's progress dialog is hidden on the success, error and exception paths alike.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.io.File;
import java.util.List;

class CachedVideosFindCallback implements FindCallback<ParseObject> {

    final DashboardLogoutListener owner;

    CachedVideosFindCallback(DashboardLogoutListener logoutListener){
        owner = logoutListener;
    }

    @Override
    public void done(List<ParseObject> scoreList, ParseException e) {
        try {
            LogUtils.logInfo(DashboardAct.TAG, "O/P getVideosFromLocalDB e *==" + e);
            if (e == null) {
                if (scoreList.size() > 0) {
                    for (int i = 0; i < scoreList.size(); i++) {
                        ParseObject videoObj = scoreList.get(i);
                        String videoUrl = videoObj.getString("VideoUrl");
                        File videoPath = null;
                        if (videoUrl != null && !videoUrl.isEmpty()) {

                            // The name is the raw URL string plus ".mp4", so only a file saved
                            // under exactly that name is found and removed.
                            videoPath = new File(owner.activity.context.getFilesDir(), videoUrl + ".mp4");
                            if (videoPath.exists()) {
                                videoPath.delete();
                            }
                        }
                    }
                    // Unpinning comes after the delete attempts for the whole list, and an empty
                    // list skips both steps.
                    ParseObject.unpinAllInBackground(scoreList);
                }
            } else {
                LogUtils.logInfo(DashboardAct.TAG, "getVideosFromLocalDB e *== "+e);
            }
            owner.activity.loadingDialog.hideProgress();
        } catch (Exception ex) {
            owner.activity.loadingDialog.hideProgress();
            LogUtils.logInfo(DashboardAct.TAG, "getVideosFromLocalDB catch exc *== "+ex);
        }
    }
}
