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
        // A completed tap (ACTION_UP) is forwarded as a row click; returning true consumes each
        // event so the touched view does not handle it itself.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            holder.itemView.callOnClick();
        }
        return true;
    }
}
