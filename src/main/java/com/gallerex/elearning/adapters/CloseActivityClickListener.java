/*
 * Closes the screen behind a VideoListAdapter on click. It sets an OK result with an empty Intent
 * on the adapter's context, then finishes that activity.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class CloseActivityClickListener implements View.OnClickListener {
    final VideoListAdapter owner;

    CloseActivityClickListener(VideoListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {

            Intent intent = new Intent();
            // The cast requires the adapter's context to be an Activity. Any other context throws,
            // and the catch turns that into an error toast.
            Activity activity = (Activity) owner.context;
            // The result is set before finish so the caller receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (Exception e) {
            LogUtils.logError(VideoListAdapter.logTag, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
