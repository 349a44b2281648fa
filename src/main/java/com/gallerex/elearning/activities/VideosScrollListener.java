package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the activity for more free videos when the last item scrolls fully into view.
 */
class VideosScrollListener extends RecyclerView.n {

    final FreeVideosFindCallback callback;

    VideosScrollListener(FreeVideosFindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (!this.callback.activity.isLoading) {
            // With 20 videos this fires once position 19 is completely visible.
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == (this.callback.activity.videos.size() - 1)) {
                this.callback.activity.showLoadMoreAllFreeVideos();
                // Setting the flag makes later scroll events skip the request until the flag is
                // cleared.
                this.callback.activity.isLoading = true;
            }
        }
    }
}
