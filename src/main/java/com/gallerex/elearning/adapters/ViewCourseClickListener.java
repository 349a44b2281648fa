/*
 * Handles the View course button of VideoListAdapter2's purchase dialog. It finishes the host
 * activity with RESULT_OK and an empty intent, so whichever activity started it for a result gets
 * the signal.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class ViewCourseClickListener implements View.OnClickListener {
    final VideoListAdapter2 adapter;

    ViewCourseClickListener(VideoListAdapter2 listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // The adapter's context must be an Activity; otherwise the cast throws and only the
            // error toast appears.
            Activity act = (Activity) adapter.context;
            act.setResult(Activity.RESULT_OK, intent);
            act.finish();

        } catch (Exception e) {
            LogUtils.logError(VideoListAdapter2.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
