/*
 * Handles a tap on a performance-list item. After a one-second debounce, only items of type Folder
 * open a nested PerformanceListAct, started for a result with request code 104. The new screen
 * gets the adapter's courseId and purchase flag, and the tapped item's object id as ParentFolder.
 * Other types do nothing, but they still reset the debounce timer.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.PerformanceListAct;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class PerformanceFolderClickListener implements View.OnClickListener {
    final PerformanceAdapter holder;
    final String type;
    final ParseObject video;

    PerformanceFolderClickListener(PerformanceAdapter holder, String type, ParseObject video) {
        this.holder = holder;
        this.type = type;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        try {
            // ignore repeated taps within one second
            if(SystemClock.elapsedRealtime()-holder.lastClickTime < 1000){return;}
            // The timestamp is updated before the type check, so a tap on a non-folder item also
            // blocks the next second.
            holder.lastClickTime = SystemClock.elapsedRealtime();

            // The comparison is case-sensitive. A null type throws and ends in the error toast.
            if (type.equals("Folder")) {
                Intent perfIntent = new Intent(holder.context, PerformanceListAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", holder.courseId);
                bundle.putBoolean("isCoursePurchased", holder.isCoursePurchased);
                bundle.putString("ParentFolder", video.getObjectId());
                perfIntent.putExtras(bundle);
                Activity parentAct = (Activity) holder.context;
                // The host activity's onActivityResult gets the result under code 104, so the host
                // must check for the same number.
                parentAct.startActivityForResult(perfIntent, 104);
            }
        } catch (Exception e) {
            LogUtils.logError(PerformanceAdapter.tag, "holder.cvCourse.setOnClickListener e *==" + e);
            Toast.makeText(holder.context, holder.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
