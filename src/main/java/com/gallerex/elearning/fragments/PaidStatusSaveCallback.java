/*
 * Completes the paid-status flow begun by PaidStatusFetchCallback, reaching the fragment through
 * that callback. After a clean save it confirms the purchase, stores CustomerIsPaid as true in the
 * fragment's prefs and finishes the activity. A save error or a thrown exception shows a generic
 * error.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class PaidStatusSaveCallback implements SaveCallback {
    final PaidStatusFetchCallback fetchCallback;

    PaidStatusSaveCallback(PaidStatusFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void done(ParseException ex) {
        try {
            LogUtils.logInfo(CourseOverviewFrag.TAG, "O/P setCustomerAsPaid IsPaid e*==" + ex);
            // Hidden before branching so the indicator from the save never stays up.
            fetchCallback.fragment.progress.hide();
            if (ex == null) {
                Toast.makeText(fetchCallback.fragment.context, fetchCallback.fragment.context.getString(R.string.msg_course_purchased), Toast.LENGTH_SHORT).show();

                // Set IsPaid state in shared preference
                fetchCallback.fragment.prefs.putBoolean("CustomerIsPaid", true);

                // The preference is written before the activity closes, and only after the server
                // save succeeded.
                fetchCallback.fragment.activity.finish();
            } else {
                Toast.makeText(fetchCallback.fragment.context, fetchCallback.fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            // This handler shows the toast without first checking whether the fragment is
            // attached.
            Toast.makeText(fetchCallback.fragment.context, fetchCallback.fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            LogUtils.logError(CourseOverviewFrag.TAG, " setCustomerAsPaid IsPaid catch ex *== " + exc);
        }
    }
}
