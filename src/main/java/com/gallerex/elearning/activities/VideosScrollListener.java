/*
 * Pages a video list in one of two setups, picked by constructor: built from
 * FreeVideosFindCallback it leaves owner null, and built from VideosLoadCallback2 it leaves
 * callback null. onScrolled tests owner first and returns after that branch, so the callback path
 * runs only when owner is null. Each path sets the activity's isLoading before requesting more,
 * which blocks repeat requests until the flag is false again.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the activity for more free videos, or for more folder videos, when the last item scrolls
 * fully into view.
 */
class VideosScrollListener extends RecyclerView.OnScrollListener {

    final FreeVideosFindCallback callback;
    final VideosLoadCallback2 owner;

    VideosScrollListener(FreeVideosFindCallback callback) {
        this.callback = callback;
        this.owner = null;
    }

    VideosScrollListener(VideosLoadCallback2 owner) {
        this.callback = null;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // A null owner means this listener came from the free-videos constructor.
        if (owner != null) {
            if (!owner.activity.isLoading) {
                // Load the next page once the last item is fully visible
                if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == owner.activity.videos.size() - 1) {
                    owner.activity.isLoading = true;
                    owner.activity.showLoadMoreFolderWiseVideos();
                }
            }
            return;
        }
        // Same check as above but against the free-videos activity: with 10 videos, position 9
        // must be completely visible.
        if (!this.callback.activity.isLoading) {
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == (this.callback.activity.videos.size() - 1)) {
                this.callback.activity.isLoading = true;
                this.callback.activity.showLoadMoreAllFreeVideos();
            }
        }
    }
}
