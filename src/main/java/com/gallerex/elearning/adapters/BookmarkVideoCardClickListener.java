/*
 * Opens a bookmark through the owning BookmarkListAdapter when its card is tapped. Taps that come
 * within two seconds of the last accepted one are ignored. Failures are logged and shown as a
 * generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class BookmarkVideoCardClickListener implements View.OnClickListener {
    final BookmarkListAdapter owner;
    final ParseObject course;

    BookmarkVideoCardClickListener(BookmarkListAdapter owner, ParseObject course) {
        this.owner = owner;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        try {
            // lastClickTime lives on the adapter, so one window covers every card sharing it. For
            // example, after a tap accepted at 10,000 ms, a tap at 11,500 ms is dropped and one at
            // 12,100 ms goes through.
            if (SystemClock.elapsedRealtime() - owner.lastClickTime < 2000) {
                return;
            }
            // The time is stamped before openBookmark runs, so the window still holds if opening
            // throws.
            owner.lastClickTime = SystemClock.elapsedRealtime();

            owner.openBookmark(course);
        } catch (Exception e) {
            LogUtils.logInfo(BookmarkListAdapter.logTag, " holder.cvVideo.setOnClickListener catch exc *== " + e);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
