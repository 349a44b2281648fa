/*
 * Shows the course's download count, then asks the fragment to load its test count, which
 * continues a chain of count queries. The next load runs after both success and failure, but only
 * while the fragment is attached. A query error or an exception shows an error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.CountCallback;
import com.parse.ParseException;

class DownloadCountCallback implements CountCallback {
    final CourseOverviewFrag fragment;

    DownloadCountCallback(CourseOverviewFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(int count, ParseException e) {

        try {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getDownloadCount e *==" + e);
                if (e == null) {
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "O/P getDownloadCount count *==" + count);
                    fragment.downloadCountView.setText(count + " " + fragment.getString(R.string.lbl_download));
                } else {
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                // Called outside the success check, so a failed download count still lets the test
                // count load.
                fragment.loadTestCount();
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "getDownloadCount exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
