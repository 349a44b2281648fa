package com.gallerex.elearning.adapters;

import android.view.MotionEvent;
import android.view.View;

class BookmarkTouchListener implements View.OnTouchListener {
    final BookmarkListAdapter owner;
    final BookmarkListAdapter.BookmarkHolder holder;

    BookmarkTouchListener(BookmarkListAdapter owner, BookmarkListAdapter.BookmarkHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each touch event is forwarded as a row click; returning true consumes it so the touched
        // view does not handle it itself.
        holder.itemView.callOnClick();
        return true;
    }
}
