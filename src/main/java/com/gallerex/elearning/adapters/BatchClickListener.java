/*
 * Opens the batch detail screen when a batch card is tapped. It passes the batch id, the id of its
 * Session pointer and the joined day text as intent extras. Taps are throttled through the owning
 * adapter's lastClickTime, so one timestamp covers every card in that list.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.BatchDetailsAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class BatchClickListener implements View.OnClickListener {
    final BatchListAdapter adapter;
    final ParseObject batch;
    final StringBuilder days;

    BatchClickListener(BatchListAdapter adapter, ParseObject batch, StringBuilder days) {
        this.adapter = adapter;
        this.batch = batch;
        this.days = days;
    }

    @Override
    public void onClick(View v) {
        try {
            /**
             * Prevent multiple clicks by setting hard limit for click
             */

            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000L) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            Intent cDetailIntent = new Intent(adapter.context, BatchDetailsAct.class);
            cDetailIntent.putExtra("batchId", batch.getObjectId());
            // A batch without a Session pointer gives null here, so the next line throws and the
            // catch shows the generic error toast instead of navigating.
            ParseObject session = batch.getParseObject("Session");
            cDetailIntent.putExtra("sessionId", session.getObjectId());
            cDetailIntent.putExtra("batchDays", days.toString());
            adapter.context.startActivity(cDetailIntent);

        } catch (Exception e) {
            LogUtils.logError(BatchListAdapter.TAG, "holder.cvCourse.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
