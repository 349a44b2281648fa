/*
 * Receives the soft-config lookup made during splash, stores it in preferences and then moves to
 * the next screen. On success it copies chosen fields of the returned object into a JSON object,
 * with defaults for missing values, and saves it as text under SoftConfigSavedData. It also saves
 * the date given at construction under SoftConfigSavedDate. A no-result error saves the date with
 * empty data and still moves on. An invalid-session error shows the session-closed dialog, and
 * other errors only show a toast, so navigation stops.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import org.json.JSONObject;

class SoftConfigCallback implements GetCallback<ParseObject> {
    final SplashAct activity;
    final String savedDate;
    final String nextAction;

    SoftConfigCallback(SplashAct activity, String savedDate, String nextAction) {
        this.activity = activity;
        this.savedDate = savedDate;
        this.nextAction = nextAction;
    }

    @Override
    public void done(ParseObject list, ParseException e) {
        // Default for absent string fields; it is overwritten at the RouteAccountId step, which is
        // its last use.
        String str = "";
        try {
            String temp;
            LogUtils.logInfo(SplashAct.TAG, "O/P SoftConfig ParseException *==" + e);
            if (e != null) {
                String msg = e.getMessage();
                // Errors are told apart by comparing the message with localized strings; a null
                // message throws here and ends in the catch's error toast.
                if (!msg.equals(this.activity.getString(R.string.no_result_found))) {
                    if (!msg.equals(this.activity.context.getString(R.string.invalid_session_token))) {
                        Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), 0).show();
                        return;
                    } else {
                        this.activity.showSessionClosedDialog();
                        return;
                    }
                }
                // No matching config counts as an empty config, not a failure, so the date is
                // still recorded and startup continues.
                this.activity.prefs.putString("SoftConfigSavedDate", savedDate);
                this.activity.prefs.putString("SoftConfigSavedData", "");
                SplashAct splashAct = this.activity;
                splashAct.navigateToNextScreen(nextAction);
                return;
            }
            this.activity.prefs.putString("SoftConfigSavedDate", savedDate);
            JSONObject softConfigData = new JSONObject();
            // Each string field becomes empty when absent or null, so every listed key is present
            // in the saved JSON.
            if (list.has("Msg")) {
                temp = list.getString("Msg");
                if (temp == null) {
                    temp = str;
                }
            } else {
                temp = str;
            }
            softConfigData.put("Msg", (Object) temp);
                        if (list.has("ContactNo")) {
                temp = list.getString("ContactNo");
                if (temp == null) {
                    temp = str;
                }
            } else {
                temp = str;
            }
            softConfigData.put("ContactNo", (Object) temp);
                        if (list.has("DefaultVideoListSort")) {
                temp = list.getString("DefaultVideoListSort");
                if (temp == null) {
                    temp = str;
                }
            } else {
                temp = str;
            }
            softConfigData.put("DefaultVideoListSort", (Object) temp);
                        if (list.has("SyllabusListSort")) {
                temp = list.getString("SyllabusListSort");
                if (temp == null) {
                    temp = str;
                }
            } else {
                temp = str;
            }
            softConfigData.put("SyllabusListSort", (Object) temp);
            // OnlinePaymentEnable defaults to true when absent, while the three flags below
            // default to false; a config with no payment keys yields online true and offline
            // false.
            softConfigData.put("OnlinePaymentEnable", !list.has("OnlinePaymentEnable") || list.getBoolean("OnlinePaymentEnable"));
            softConfigData.put("OfflinePaymentEnable", list.has("OfflinePaymentEnable") && list.getBoolean("OfflinePaymentEnable"));
            softConfigData.put("EnableVideoDownloads", list.has("EnableVideoDownloads") && list.getBoolean("EnableVideoDownloads"));
            softConfigData.put("EnableCompulsoryAutoReadOTP", list.has("EnableCompulsoryAutoReadOTP") && list.getBoolean("EnableCompulsoryAutoReadOTP"));
            if (list.has("YoutubeAPIKey")) {
                temp = list.getString("YoutubeAPIKey");
                if (temp == null) {
                    temp = str;
                }
            } else {
                temp = str;
            }
            softConfigData.put("YoutubeAPIKey", (Object) temp);
            // The Route fields and the fees also need isDataAvailable, so an unfetched value
            // counts as absent: RoutePayment false, RouteAccountId empty, fees 0.0.
            softConfigData.put("RoutePayment", (!list.has("RoutePayment") || !list.isDataAvailable("RoutePayment")) ? false : list.getBoolean("RoutePayment"));
            if (list.has("RouteAccountId") && list.isDataAvailable("RouteAccountId")) {
                temp = list.getString("RouteAccountId");
                if (temp == null) {
                    temp = str;
                }
                str = temp;
            }
            softConfigData.put("RouteAccountId", (Object) str);
            softConfigData.put("ProcessingFees", (!list.has("ProcessingFees") || !list.isDataAvailable("ProcessingFees")) ? 0.0d : list.getDouble("ProcessingFees"));
            softConfigData.put("InternetHandlingFees", (!list.has("InternetHandlingFees") || !list.isDataAvailable("InternetHandlingFees")) ? 0.0d : list.getDouble("InternetHandlingFees"));
            LogUtils.logInfo(SplashAct.TAG, "O/P softConfigData*==");
            // The JSON is stored only after every field is built; an exception before this keeps
            // the old data and shows the error toast instead of navigating.
            this.activity.prefs.putString("SoftConfigSavedData", softConfigData.toString());
            SplashAct splashAct2 = this.activity;
            splashAct2.navigateToNextScreen(nextAction);
        } catch (Exception e2) {
            LogUtils.logError(SplashAct.TAG, "SoftConfig exc *== " + e2);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), 0).show();
        }
    }
}
