/*
 * Adapts a BXHActivity ranking list to the EndlessScrollListener paging base. Its answers come
 * from the activity's endReached and loading flags, its adapter count and the layout manager's
 * last visible row. Another ranking page is requested only while the screen is open.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.EndlessScrollListener;

import androidx.recyclerview.widget.LinearLayoutManager;

class BXHScrollListener extends EndlessScrollListener {

    final BXHActivity activity;
    final LinearLayoutManager layoutManager;

    BXHScrollListener(BXHActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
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
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getTotalCount() {
        return activity.adapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        // A closing screen or a set endReached flag stops the request, so no extra load follows
        // the last page.
        if (activity.isClosing()) return;
        if (!activity.endReached)
            activity.loadRanking(true);
    }
}
