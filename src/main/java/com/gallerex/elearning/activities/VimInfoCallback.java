package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.callbacks.ApiResponseListener;
import com.gallerex.elearning.utils.LogUtils;

import j.b.a_2;
import j.b.d_2;

@SuppressWarnings("ALL")
class VimInfoCallback implements ApiResponseListener {
    final HLSVideoPlayAct activity;

    VimInfoCallback(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    /**
     * Only responses to the getVimInfo request are handled. Other result codes are ignored.
     */
    @Override
    public void onResult(String resultCode, String responseData) {
        if (resultCode.equals(activity.getString(R.string.ws_getVimInfo))) {
            try {
                LogUtils.logInfo(HLSVideoPlayAct.TAG, "O/P getVimInfo *==" + responseData);
                activity.progressHelper.hideProgress();
                d_2 jsonObj;

                // A null or empty response only hides the progress.
                if (responseData != null && !responseData.isEmpty()) {

                    jsonObj = new d_2(responseData);
                    a_2 videoFiles = jsonObj.e("result");
                    if (videoFiles.c() > 0) {

                        // A fresh formatList replaces any earlier one and keeps only entries whose
                        // "quality" is "sd".
                        activity.formatList = new a_2();
                        for (int i = 0; i < videoFiles.c(); i++) {
                            jsonObj = videoFiles.e(i);

                            if (jsonObj.h("quality").equals("sd")) {
                                activity.formatList.put(jsonObj);
                            }

                        }
                        // Playback starts even when no "sd" entry was found.
                        activity.playOnlineVideo();
                    }


                }
            } catch (Exception e) {
                LogUtils.logError(HLSVideoPlayAct.TAG, "O/P getVimInfo  e *==" + e);
                if (activity.progressHelper != null)
                    activity.progressHelper.hideProgress();
                Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
