/*
 * Handles the result of saving a user query. It hides the progress indicator, and on success
 * clears the subject and query inputs and shows a success toast. A save error shows an error toast
 * and keeps the typed text; an exception during handling shows an error toast and logs it.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class SubmitQueryCallback implements SaveCallback {
   final AskQueryAct activity;

    SubmitQueryCallback(AskQueryAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        try {
            LogUtils.logInfo(AskQueryAct.TAG, "O/P submitQuery ParseException *==" + e);
            activity.progressHelper.hideProgress();
            if (e == null) {
                // The inputs are cleared only after a confirmed save.
                activity.subjectInput.setText("");
                activity.queryInput.setText("");

                Toast.makeText(activity.context, activity.getString(R.string.msg_query_sub_succ),
                        Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(activity.context, activity.getString(R.string.msg_error),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            Toast.makeText(activity.context, activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
            LogUtils.logInfo(AskQueryAct.TAG, " O/P submitQuery catch ex *== " + e1);

        }
    }
}
