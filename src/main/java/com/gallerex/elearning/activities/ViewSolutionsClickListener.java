/*
 * Opens ViewSolutionsAct from an EvalModeResultAct, passing the activity's customerResult as the
 * customerResult parcelable extra. A failure while building or starting the intent is logged under
 * EvalModeResultAct's tag and reported with an error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class ViewSolutionsClickListener implements View.OnClickListener {
    final EvalModeResultAct activity;

    ViewSolutionsClickListener(EvalModeResultAct act) {
        activity = act;
    }

    @Override
    public void onClick(View arg0) {
        try {
            Intent in = new Intent(activity.context, ViewSolutionsAct.class);
            Bundle bnd = new Bundle();
            // customerResult is read at click time, so whatever the activity holds at that moment
            // is what gets sent.
            bnd.putParcelable("customerResult", activity.customerResult);
            in.putExtras(bnd);
            activity.startActivity(in);
        } catch (Exception exc) {
            LogUtils.logError(EvalModeResultAct.TAG,
                    "btnViewSolutions onClick e *==" + exc);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
