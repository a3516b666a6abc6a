/*
 * Supplies paging state for the confession list to EndlessScrollListener: the last visible
 * position comes from the layout manager, the item count from the adapter, and the flags from
 * endReached and loading.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class DuyetPagingListener extends EndlessScrollListener {

    final DuyetActivity activity;
    final LinearLayoutManager manager;

    DuyetPagingListener(DuyetActivity activity, LinearLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public boolean isLoading() {
        return activity.endReached;
    }

    @Override
    public boolean isLastPage() {
        return activity.loading;
    }

    @Override
    public int getLastVisiblePosition() {
        return manager.findLastVisibleItemPosition();
    }

    @Override
    public int getTotalCount() {
        return activity.adapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        // No further page is requested once the activity is finishing or destroyed.
        if (activity.isFinishingOrDestroyed()) return;
        activity.loadConfessions(true);
    }
}
