/*
 * Finishes the subscription update. After the save it hides the progress indicator and calls
 * onSubscriptionSuccess on the fragment, but only when the save succeeded and the status kept in
 * SubscriptionStatusCallback is the success string. A clean save with any other status ends
 * without a message; a save error shows a generic error.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class UpdateSubscriptionCallback implements SaveCallback {
    final SubscriptionStatusCallback parent;

    UpdateSubscriptionCallback(SubscriptionStatusCallback parent2) {
        parent = parent2;
    }

    @Override
    public void done(ParseException ex) {
        try {
            LogUtils.logInfo(CourseOverviewFrag.TAG, "O/P updateSubscriptionStatus e*==" + ex);
            parent.fragment.progress.hide();

            if (ex == null) {
                // The status is compared again here because both successful and unsuccessful
                // payments are saved.
                if (parent.status.equals(parent.fragment.context.getString(R.string.str_success))) {
                    parent.fragment.onSubscriptionSuccess();
                }
            } else {
                Toast.makeText(parent.fragment.context, parent.fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            // The toast and log run only while the fragment is attached.
            if (parent.fragment.isAdded()) {
                Toast.makeText(parent.fragment.context, parent.fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                LogUtils.logError(CourseOverviewFrag.TAG, " updateSubscriptionStatus catch ex *== " + exc);
            }
        }
    }
}
