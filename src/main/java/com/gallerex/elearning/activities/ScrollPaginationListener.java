/*
 * Asks for the next page of subject videos once the recycler's last item is completely visible. It
 * reaches the activity through owner.owner, the owner held by the SubjectVideosCallback it was
 * built with, and uses that object's isLoading flag, its videos list and
 * showLoadMoreSubjectWiseVideos.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollPaginationListener extends RecyclerView.OnScrollListener {

    final SubjectVideosCallback owner;

    ScrollPaginationListener(SubjectVideosCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes the recycler uses a LinearLayoutManager; any other manager type throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (!this.owner.owner.isLoading) {
            // With 20 videos loaded, this passes only when position 19 is completely visible. An
            // empty list gives -1, the same value the method returns when no item is fully
            // visible.
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == (this.owner.owner.videos.size() - 1)) {
                // The flag is set before the request, so further scrolling does not start another
                // one until it is cleared.
                this.owner.owner.isLoading = true;
                this.owner.owner.showLoadMoreSubjectWiseVideos();
            }
        }
    }
}
