/*
 * Throttles clicks on a test result row through the adapter's lastRefreshTime. A click within 1000
 * ms of the last accepted one returns at once; otherwise its time becomes the new mark. The field
 * named holder holds the TestResultsAdapter, whose context shows the error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class TestResultClickListener implements View.OnClickListener {
    final TestResultsAdapter holder;

    TestResultClickListener(TestResultsAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            if (SystemClock.elapsedRealtime() - holder.lastRefreshTime < 1000L) {
                return;
            }
            holder.lastRefreshTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            LogUtils.logError(TestResultsAdapter.logTag, "holder.cvTestResult.setOnClickListener e *==" + e);
            Toast.makeText(holder.context, holder.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
