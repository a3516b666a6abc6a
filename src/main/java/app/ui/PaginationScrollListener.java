/*
 * Requests the next page of RandomUserFragment results as the list scrolls. It reads the
 * fragment's noMoreData and loading flags, its adapter's item count and the layout manager's last
 * visible row.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class PaginationScrollListener extends EndlessScrollListener {
    final RandomUserFragment fragment;

    PaginationScrollListener(RandomUserFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    final LinearLayoutManager layoutManager;
    @Override
    public boolean isLoading() {
        return fragment.noMoreData;
    }

    @Override
    public boolean isLastPage() {
        return fragment.loading;
    }

    @Override
    public int getLastVisiblePosition() {
        return this.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getTotalCount() {
        return fragment.adapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        // Requests an appending page, which continues after the fragment's last cursor, but only
        // while the host activity is alive.
        if (fragment.activity != null && !fragment.activity.isFinishing() && !fragment.activity.isDestroyed()) {
            fragment.loadUsers(true, null);
        }
    }
}
