/*
 * Handles the Parse fetch of the terms and conditions record for TermsAndCondiAct. It hides the
 * progress dialog, then shows the object's "Conditions" string in conditionsView. Failure is
 * decided only by a null object; the ParseException is just logged.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

class TermsCallback implements GetCallback<ParseObject> {
    final TermsAndCondiAct activity;

    TermsCallback(TermsAndCondiAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseObject termsAndCondiObj, ParseException e) {
        try {
            this.activity.progressHelper.hideProgress();
            LogUtils.logInfo(TermsAndCondiAct.TAG, "O/P getTandC e *==" + e);
            if (termsAndCondiObj == null) {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                Gson serializer = new Gson();
                LogUtils.logInfo(TermsAndCondiAct.TAG, "O/P getTandC object *==" + serializer.toJson(termsAndCondiObj));
                // Parse's getString gives null when "Conditions" is missing or not a string, which
                // leaves the text view empty.
                this.activity.conditionsView.setText(termsAndCondiObj.getString("Conditions"));
            }
        } catch (Exception e1) {
            // The catch may follow a null progressHelper at the first hideProgress call, hence the
            // check before calling it again.
            if (this.activity.progressHelper != null)
                this.activity.progressHelper.hideProgress();
            LogUtils.logInfo(TermsAndCondiAct.TAG, "getTandC catch exc *== " + e1);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
