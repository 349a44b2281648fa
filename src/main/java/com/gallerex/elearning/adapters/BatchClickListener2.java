/*
 * Opens the batch details screen for one batch row. It passes the batch's object id, the object id
 * of its Session pointer and the joined days text as extras. Taps within one second of the
 * adapter's last accepted tap are ignored, and the shared time is updated before the activity
 * starts.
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

class BatchClickListener2 implements View.OnClickListener {

    final BatchAdapter batchAdapter;
    final ParseObject batch;
    final StringBuilder days;

    BatchClickListener2(BatchAdapter batchAdapter, ParseObject batch, StringBuilder days) {
        this.batchAdapter = batchAdapter;
        this.batch = batch;
        this.days = days;
    }

    @Override
    public void onClick(View v) {
        try {
            if (SystemClock.elapsedRealtime() - batchAdapter.lastClickTime < 1000) {
                return;
            }

            batchAdapter.lastClickTime = SystemClock.elapsedRealtime();
            Intent i = new Intent(batchAdapter.context, BatchDetailsAct.class);
            i.putExtra("batchId", batch.getObjectId());
            // An exception while reading the Session pointer is caught below and shown as the
            // generic error toast, so no screen opens.
            i.putExtra("sessionId", batch.getParseObject("Session").getObjectId());
            i.putExtra("batchDays", days.toString());
            batchAdapter.context.startActivity(i);
        } catch (Exception e) {
            LogUtils.logError(batchAdapter.TAG, "holder.layoutMain.setOnClickListener e *==" + e);
            Toast.makeText(batchAdapter.context, batchAdapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
