/*
 * Handles the result of a purchase lookup for CourseDetailsAct by copying the first returned
 * record's payment mode and transaction status onto the activity and then building its tabs. The
 * progress dialog is hidden before anything else, so it closes on success, on a query error and on
 * an exception alike.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

class CoursePurchaseCallback implements FindCallback<ParseObject> {
    final CourseDetailsAct activity;

    CoursePurchaseCallback(CourseDetailsAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {

            activity.loadingDialog.hideProgress();

            LogUtils.logInfo(CourseDetailsAct.TAG, "O/P isCoursePaid e *==" + e);

            if (e == null) {
                LogUtils.logInfo(CourseDetailsAct.TAG, "O/P isCoursePurchased results*==" + new Gson().toJson(results));
                // Only the first record is read. With an empty list the purchase flags keep
                // whatever values they had, and the tabs are still set up.
                if (results.size() > 0) {
                    ParseObject parseObject = results.get(0);
                    LogUtils.logInfo(CourseDetailsAct.TAG, "parseObject*==" + new Gson().toJson(parseObject));
                    // Any matching record sets the temp flag, while isCoursePurchased below also
                    // needs a successful status.
                    activity.isCoursePurchasedTemp = true;

                    if (parseObject.has("PaymentMode")) {
                        activity.coursePurchasedType = parseObject.getString("PaymentMode");

                        // A PaymentMode key that is present but holds null is stored as an empty
                        // string.
                        if (activity.coursePurchasedType == null) {
                            activity.coursePurchasedType = "";
                        }
                    }

                    activity.txnStatus = parseObject.getString("TxnStatus");

                    // The status must equal the localized success string exactly. Any other value
                    // leaves isCoursePurchased as it was; this code never sets it back to false.
                    if (activity.txnStatus != null && !activity.txnStatus.isEmpty() &&
                            activity.txnStatus.equals(activity.getString(R.string.str_success))) {
                        activity.isCoursePurchased = true;
                    }
                }
                // Called only when the query succeeds, after the flags above have been set.
                activity.setupTabs();
            } else {
                LogUtils.logInfo(CourseDetailsAct.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            LogUtils.logInfo(CourseDetailsAct.TAG, "isCoursePurchased catch exc *== " + e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
