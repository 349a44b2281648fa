/*
 * Handles the getVimInfo web service response. It parses the result array, keeps only the entries
 * whose quality is sd in the activity's formatList, and starts online playback. Responses for
 * other result codes are ignored.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.network.StringResultListener;
import com.gallerex.elearning.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
class VimInfoCallback implements StringResultListener {
    final HLSVideoPlayAct activity;

    VimInfoCallback(HLSVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String resultCode, String responseData) {
        if (resultCode.equals(activity.getString(R.string.ws_getVimInfo))) {
            try {
                LogUtils.logInfo(HLSVideoPlayAct.TAG, "O/P getVimInfo *==" + responseData);
                activity.progressHelper.hideProgress();
                JSONObject jsonObj;

                // A null or empty response, or an empty result array, returns quietly after hiding
                // progress; formatList keeps its old value and playback does not start.
                if (responseData != null && !responseData.isEmpty()) {

                    jsonObj = new JSONObject(responseData);
                    JSONArray videoFiles = jsonObj.getJSONArray("result");
                    if (videoFiles.length() > 0) {

                        // formatList is replaced only when the result has entries, so
                        // playOnlineVideo gets an empty list when no entry is sd.
                        activity.formatList = new JSONArray();
                        for (int i = 0; i < videoFiles.length(); i++) {
                            jsonObj = videoFiles.getJSONObject(i);

                            if (jsonObj.getString("quality").equals("sd")) {
                                activity.formatList.put(jsonObj);
                            }

                        }
                        activity.playOnlineVideo();
                    }


                }
            } catch (Exception e) {
                // Malformed JSON or a missing result or quality key lands here.
                LogUtils.logError(HLSVideoPlayAct.TAG, "O/P getVimInfo  e *==" + e);
                if (activity.progressHelper != null)
                    activity.progressHelper.hideProgress();
                Toast.makeText(activity.context, activity.getString(R.string.error_something_went), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
