/*
 * Adapts a SearchActivity result list to the EndlessScrollListener paging base. It answers the
 * base's queries from the activity's reachedEnd and loading flags, its adapter count and the
 * layout manager's last visible row, and it loads more people when asked.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.EndlessScrollListener;

import androidx.recyclerview.widget.LinearLayoutManager;

class SearchScrollListener extends EndlessScrollListener {

    final SearchActivity activity;
    final LinearLayoutManager layoutManager;

    SearchScrollListener(SearchActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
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
        return activity.adapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        if (!activity.isClosing()) {
            // The current searchKeywords are read at request time, so each page uses whatever
            // keywords the activity holds at that moment.
            activity.loadPeople(true, activity.searchKeywords);
        }
    }
}
