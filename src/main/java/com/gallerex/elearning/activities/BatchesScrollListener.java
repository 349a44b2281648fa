/*
 * Triggers loading of the next batch page when the list is scrolled to its end.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class BatchesScrollListener extends RecyclerView.OnScrollListener {
     final BatchesLoadCallback scrollOwner;

    BatchesScrollListener(BatchesLoadCallback scrollOwner) {
        this.scrollOwner = scrollOwner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (!scrollOwner.activity.isLoading && layoutManager != null) {

            // Fires when the last fully visible row is the last loaded batch; with 20 batches that
            // is position 19.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == scrollOwner.activity.batches.size() - 1) {
                //bottom of list!
                scrollOwner.activity.isLoading = true;
                // isLoading is set before this call, so further scroll events skip this block
                // until the flag is cleared.
                scrollOwner.activity.loadMoreBatches();
            }
        }

    }
}
