package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Requests the next page of folder videos when the user scrolls to the end of the list.
 */
class VideosScrollListener extends RecyclerView.OnScrollListener {
    final VideosLoadCallback2 owner;

    VideosScrollListener(VideosLoadCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Assumes a LinearLayoutManager or a subclass. Any other manager throws ClassCastException
        // here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // isLoading blocks repeat requests while a page is in flight. The page callback clears it.
        if (!owner.activity.isLoading) {
            // Load the next page once the last item is fully visible
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == owner.activity.videos.size() - 1) {
                owner.activity.showLoadMoreFolderWiseVideos();
                owner.activity.isLoading = true;
            }
        }
    }
}
