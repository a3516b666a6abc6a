/*
 * Connects the diary list to EndlessScrollListener: the last visible position comes from the
 * layout manager, the total count from the adapter, and the two flags from the activity's
 * endReached and loading fields.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class DiaryPagingListener extends EndlessScrollListener {

    final DiaryActivity activity;
    final LinearLayoutManager manager;

    DiaryPagingListener(DiaryActivity activity, LinearLayoutManager manager) {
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
        // activity.context is checked for null as well as for finishing or destroyed before
        // loadNotes(true) requests the next page.
        if (activity.context == null || activity.context.isFinishing() || activity.context.isDestroyed()) return;
        activity.loadNotes(true);
    }
}
