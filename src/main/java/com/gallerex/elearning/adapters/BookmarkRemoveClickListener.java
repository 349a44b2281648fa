/*
 * Handles a tap on a bookmarked question's remove button by handing the bookmark record and its
 * bind-time position to the owning adapter's activity through confirmRemoveBookmark. Any exception
 * is logged under the adapter's tag and reported with a generic error toast.
 */
package com.gallerex.elearning.adapters;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class BookmarkRemoveClickListener implements View.OnClickListener {
    final BookmarkQuestionsAdapter owner;
    final ParseObject question;
    /**
     * This is the position at bind time and is not updated if rows move afterwards.
     */
    final int position;

    BookmarkRemoveClickListener(BookmarkQuestionsAdapter owner, ParseObject question, int position) {
        this.owner = owner;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.activity.confirmRemoveBookmark(question, position);
        } catch (Exception e) {
            LogUtils.logInfo(BookmarkQuestionsAdapter.logTag, " holder.imageViewBookmark.setOnClickListener catch exc *== " + e);
            Toast.makeText(owner.activity, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
