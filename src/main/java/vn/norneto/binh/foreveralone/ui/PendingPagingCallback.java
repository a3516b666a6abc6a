/*
 * Connects the pending conversations screen to EndlessScrollListener. It reads the last visible
 * position from the layout manager and the item count from the activity's adapter, reports the
 * activity's paging flags, and asks for the next page by calling loadConversations(true).
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class PendingPagingCallback extends EndlessScrollListener {
    final PendingConversationsActivity activity;
    final LinearLayoutManager layoutManager;

    PendingPagingCallback(PendingConversationsActivity pendingActivity, LinearLayoutManager layoutManager) {
        this.activity = pendingActivity;
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean isLoading() {
        return activity.reachedEnd;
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
        return activity.conversationAdapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        // Passing true makes the activity load the next page rather than a fresh first page.
        activity.loadConversations(true);
    }
}
