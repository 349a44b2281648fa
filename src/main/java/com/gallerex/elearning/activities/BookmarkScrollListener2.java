/*
 * Watches the bookmark list scroll and asks BookmarkListAct for the next folder page once the last
 * item is fully visible and no load is running.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class BookmarkScrollListener2 extends RecyclerView.OnScrollListener {
    final FolderBookmarksCallback outer;

    BookmarkScrollListener2(FolderBookmarksCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView,newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView,dx,dy);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (!outer.activity.isLoading) {
            // With 10 bookmarks, the load starts when position 9 is completely visible. isLoading
            // is set before the call so later scroll events don't start a second request.
            if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == outer.activity.bookmarks.size() - 1) {
                //bottom of list!
                outer.activity.isLoading = true;
                outer.activity.loadMoreFolderBookmarks();
            }
        }
    }
}
