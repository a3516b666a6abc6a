/*
 * Adapts an ActivateActivity list to the EndlessScrollListener paging base. It answers the base's
 * queries from the activity's flags, its adapter count and the layout manager's last visible row,
 * and asks the activity for another page when more items are wanted.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.EndlessScrollListener;

import androidx.recyclerview.widget.LinearLayoutManager;

class ActivateScrollListener extends EndlessScrollListener {

    final ActivateActivity activity;
    final LinearLayoutManager layoutManager;

    ActivateScrollListener(ActivateActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean isLoading() {
        // Reports the activity's endReached flag for this query.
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
        // No page is requested while the activity is closing.
        if (!activity.isClosing()) {
            activity.loadData(true);
        }
    }
}
