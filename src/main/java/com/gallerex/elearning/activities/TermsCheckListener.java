/*
 * Click handler that toggles acceptance of the terms on TestSummaryAct. It flips the owner's ready
 * flag, which StartTestClickListener checks, and swaps the checkbox image to match.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class TermsCheckListener implements View.OnClickListener {
    final TestSummaryAct owner;

    TermsCheckListener(TestSummaryAct testSummaryAct) {
        owner = testSummaryAct;
    }

    @Override
    public void onClick(View view) {
        try {
            // Each tap inverts the flag, so accepting twice returns to not accepted with the
            // light-blue background.
            if (owner.ready) {
                owner.ready = false;
                owner.tandcImage.setBackgroundResource(R.drawable.circular_bkg_light_blue);
            } else {
                owner.ready = true;
                owner.tandcImage.setBackgroundResource(R.drawable.checkbox_green);
            }
        } catch (Exception e) {
            LogUtils.logInfo(TestSummaryAct.TAG, "cvTandC click catch e *== " + e);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
