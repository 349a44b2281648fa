/*
 * Receives the customer object fetched from Parse, sets IsPaid to true on it and saves it in the
 * background. PaidStatusSaveCallback finishes the flow; a fetch error only shows a generic
 * message.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class PaidStatusFetchCallback implements GetCallback<ParseObject> {
    final CourseOverviewFrag fragment;

    PaidStatusFetchCallback(CourseOverviewFrag frag) {
        fragment = frag;
    }

    @Override
    public void done(ParseObject cl, ParseException ex) {
        LogUtils.logInfo(CourseOverviewFrag.TAG, "O/P setCustomerAsPaid ParseException e*==" + ex);
        // The indicator is hidden when the fetch returns and shown again at 555 for the save, so
        // it stays up across both steps.
        fragment.progress.hide();

        if (ex == null) {
            // Set Customer as Paid
            cl.put("IsPaid", true);
            fragment.progress.show();
            LogUtils.logInfo(CourseOverviewFrag.TAG, "I/P setCustomerAsPaid IsPaid *== true");
            // The save callback reaches the fragment through this object's field.
            cl.saveInBackground(new PaidStatusSaveCallback(this));
        } else {
            Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
