/*
 * Scroll listener added by BookmarksCallback. It asks BookmarkListAct for more bookmarks when the
 * last entry becomes fully visible and no load is running, reaching the activity through the
 * owning callback.
 */
package com.gallerex.elearning.activities;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("ALL")
class BookmarkScrollListener extends RecyclerView.OnScrollListener {

    final BookmarksCallback owner;

    BookmarkScrollListener(BookmarksCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (!owner.activity.isLoading) {

            // With 20 bookmarks, loading starts once position 19 is completely visible.
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == owner.activity.bookmarks.size() - 1) {

                // isLoading is set before the request so later scroll events do not start
                // another load until it is cleared.
                owner.activity.isLoading = true;
                owner.activity.loadMoreBookmarks();
            }
        }
    }
}
