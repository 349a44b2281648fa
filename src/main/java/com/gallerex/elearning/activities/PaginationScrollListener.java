/*
 * Requests the next page of courses once the list is scrolled to its last item, using a loading
 * flag on the activity to avoid duplicate requests.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class PaginationScrollListener extends RecyclerView.OnScrollListener {

    final CoursesListCallback owner;

    PaginationScrollListener(CoursesListCallback owner) {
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

        // The flag is set before loadMore is called, so later scroll events skip this block; it
        // stays true until other code clears it. For example, with 20 courses the call happens
        // once position 19 is fully visible.
        if (!owner.activity.isLoadingMore) {
            if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == owner.activity.courses.size() - 1) {
                owner.activity.isLoadingMore = true;
                owner.activity.loadMore();

            }
        }
    }
}
