/*
 * Handles a tap on a bookmark entry by calling the activity's getFolderBookmarksFor with the
 * record's BookmarkName, the record itself and its bind-time position. Any exception is logged
 * under the adapter's tag and shown as a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class BookmarkVideoClickListener implements View.OnClickListener {
    final BookmarkListAdapter owner;
    final ParseObject bookmark;
    final int position;

    BookmarkVideoClickListener(BookmarkListAdapter owner, ParseObject bookmark, int position) {
        this.owner = owner;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // A missing BookmarkName comes back from getString as null and is passed on without a
            // check.
            owner.activity.getFolderBookmarksFor(bookmark.getString("BookmarkName"),bookmark, position);
        } catch (Exception e) {
            LogUtils.logInfo(BookmarkListAdapter.logTag, " holder.imageViewBookmark.setOnClickListener catch exc *== " + e);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
