/*
 * Handles the end of a Parse save started from CourseOverviewFrag for an offline subscription. It
 * hides the fragment's progress indicator and logs the outcome. A clean save shows the
 * offline-subscription message and finishes the host activity; a save error or a thrown exception
 * shows a generic error.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class OfflineSubscriptionCallback implements SaveCallback {
    final CourseOverviewFrag fragment;

    OfflineSubscriptionCallback(CourseOverviewFrag frag) {
        fragment = frag;
    }

    @Override
    public void done(ParseException ex) {
        try {
            // Hidden first, so the indicator is down whichever branch runs.
            fragment.progress.hide();
            LogUtils.logInfo(CourseOverviewFrag.TAG, "O/P addOfflineSubscription ParseException e*==" + ex);
            if (ex == null) {
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_offline_sub), Toast.LENGTH_SHORT).show();
                // The activity closes only after a clean save; on error the user stays on this
                // screen.
                fragment.activity.finish();
            } else {
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            // The toast and log run only while the fragment is attached, so a detached fragment's
            // context is not used.
            if (fragment.isAdded()) {
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                LogUtils.logInfo(CourseOverviewFrag.TAG, " addOfflineSubscription done catch ex *== " + exc);
            }
        }
    }
}
