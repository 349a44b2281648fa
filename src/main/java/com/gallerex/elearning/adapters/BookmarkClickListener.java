/*
 * Opens BookmarkQuestionDetailActivity for one bookmarked question when its row is clicked. The
 * whole bookmark ParseObject is handed over as a Parcelable under the key BookmarkQuestion. The
 * adapter supplies only its activity, which starts the screen and provides the error text.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.BookmarkQuestionDetailActivity;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;

class BookmarkClickListener implements View.OnClickListener {
    final BookmarkQuestionsAdapter adapter;
    final ParseObject bookmark;

    BookmarkClickListener(BookmarkQuestionsAdapter adapter, ParseObject bookmark) {
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(View v) {
        try {

            Intent bookMarkDetailIntent = new Intent(adapter.activity, BookmarkQuestionDetailActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen has to read this same key from its extras; any failure while
            // building or starting the intent is logged and shown as the generic error toast.
            bundle.putParcelable("BookmarkQuestion", bookmark);
            bookMarkDetailIntent.putExtras(bundle);
            adapter.activity.startActivity(bookMarkDetailIntent);
        } catch (Exception e) {

            LogUtils.logInfo(BookmarkQuestionsAdapter.logTag, " holder.itemView.setOnClickListener catch exc *== " + e);
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
