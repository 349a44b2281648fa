/*
 * Handles the view-course button of the purchase popup built by VideoListAdapter3: it sets
 * RESULT_OK (-1) with an empty intent on the adapter's context and finishes it, so that context
 * must be an Activity. A failed cast or call is logged and shown as a short error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class PurchaseClickListener implements View.OnClickListener {
    final VideoListAdapter3 adapter;

    PurchaseClickListener(VideoListAdapter3 videoListAdapter3) {
        this.adapter = videoListAdapter3;
    }

    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            ((Activity) this.adapter.context).setResult(-1, intent);
            ((Activity) this.adapter.context).finish();
        } catch (Exception e) {
            LogUtils.logError(VideoListAdapter3.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.msg_error), 0).show();
        }
    }
}
