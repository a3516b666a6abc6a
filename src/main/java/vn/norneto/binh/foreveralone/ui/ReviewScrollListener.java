package vn.norneto.binh.foreveralone.ui;

import ads.EndlessScrollListener;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Adapts a ReviewActivity user list to the EndlessScrollListener paging base. Its answers come
 * from the activity's lastPageLoaded and loading flags, its adapter count and the layout manager's
 * last visible row.
 */
class ReviewScrollListener extends EndlessScrollListener {

    final ReviewActivity activity;
    final LinearLayoutManager layoutManager;

    ReviewScrollListener(ReviewActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean isLoading() {
        // Reports the activity's lastPageLoaded flag for this query.
        return activity.lastPageLoaded;
    }

    @Override
    public boolean isLastPage() {
        return activity.loading;
    }

    @Override
    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getTotalCount() {
        return activity.adapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        // A closing screen or a set lastPageLoaded flag stops the request, so no load follows the
        // last page.
        if (!activity.isClosing()) {
            if (!activity.lastPageLoaded) {
                activity.loadUsers(true);
            }
        }
    }
}
