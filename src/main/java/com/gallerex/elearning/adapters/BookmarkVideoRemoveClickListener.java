/*
 * Forwards a remove tap to the owning adapter's activity through confirmRemoveFolder, passing the
 * bookmark record and the position captured when the row was bound. Errors are caught, logged
 * under the adapter's tag and shown as a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class BookmarkVideoRemoveClickListener implements View.OnClickListener {
    final BookmarkListAdapter owner;
    final ParseObject bookmark;
    /**
     * This is not refreshed after binding, so it reflects the row's position at that time.
     */
    final int position;

    BookmarkVideoRemoveClickListener(BookmarkListAdapter owner, ParseObject bookmark, int position) {
        this.owner = owner;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.activity.confirmRemoveFolder(bookmark, position);
        } catch (Exception e) {
            LogUtils.logInfo(BookmarkListAdapter.logTag, " holder.imageViewBookmark.setOnClickListener catch exc *== " + e);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
