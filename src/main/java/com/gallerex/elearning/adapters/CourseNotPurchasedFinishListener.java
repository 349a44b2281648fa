/*
 * Button handler that closes a dialog and then finishes the hosting screen, telling the caller
 * through the activity result that the course was not purchased.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class CourseNotPurchasedFinishListener implements View.OnClickListener {
    final TestInfoAdapter2 owner;
    final Dialog dialog;

    CourseNotPurchasedFinishListener(TestInfoAdapter2 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
            // The adapter's context must be an Activity. Otherwise the cast throws, the screen
            // stays open and the catch shows the error toast.
            Activity activity = (Activity) owner.context;

            // The caller receives RESULT_CANCELED with the extra TestStatus set to
            // CourseNotPurchased. A plain back press returns no data, so the caller can tell the
            // two apart.
            Bundle bundle = new Bundle();
            bundle.putString("TestStatus", "CourseNotPurchased");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();

        } catch (Exception e) {
            LogUtils.logError(owner.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
