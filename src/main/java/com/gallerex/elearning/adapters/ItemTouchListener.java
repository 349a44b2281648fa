package com.gallerex.elearning.adapters;

import android.view.MotionEvent;
import android.view.View;

/**
 * A completed tap on the view is turned into a click on the whole row.
 */
class ItemTouchListener implements View.OnTouchListener {
    final BookmarkQuestionsAdapter adapter;
    final BookmarkQuestionsAdapter.BookmarkQuestionViewHolder holder;

    ItemTouchListener(BookmarkQuestionsAdapter adapter, BookmarkQuestionsAdapter.BookmarkQuestionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every event of a gesture; only ACTION_UP clicks. Returning true consumes
        // the event, so the touched view does no handling of its own.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            holder.itemView.callOnClick();
        }
        return true;
    }
}
