/*
 * Adapts a PostPendingActivity list to the EndlessScrollListener paging base. It answers the
 * base's queries from the activity's endReached and isLoading flags, its adapter count and the
 * layout manager's last visible row, and it loads more confessions when asked.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.EndlessScrollListener;

import androidx.recyclerview.widget.LinearLayoutManager;

class PostPendingScrollListener extends EndlessScrollListener {

    final PostPendingActivity activity;
    final LinearLayoutManager layoutManager;

    PostPendingScrollListener(PostPendingActivity activity, LinearLayoutManager layoutManager) {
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
        return activity.isLoading;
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
        // No confessions are requested while the activity is closing.
        if (!activity.isClosing()) {
            activity.loadConfessions(true);
        }
    }
}
