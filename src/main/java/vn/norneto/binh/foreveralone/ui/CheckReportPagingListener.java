/*
 * Gives EndlessScrollListener the report list state it needs to ask for the next page: the last
 * visible position comes from the layout manager, the count from the report adapter, and the two
 * flags from the activity's reachedEnd and loadingReports fields.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class CheckReportPagingListener extends EndlessScrollListener {

    final CheckReportActivity activity;
    final LinearLayoutManager manager;

    CheckReportPagingListener(CheckReportActivity activity, LinearLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public boolean isLoading() {
        return activity.reachedEnd;
    }

    @Override
    public boolean isLastPage() {
        return activity.loadingReports;
    }

    @Override
    public int getLastVisiblePosition() {
        return manager.findLastVisibleItemPosition();
    }

    @Override
    public int getTotalCount() {
        return activity.reportAdapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        if (activity.isFinishingOrDestroyed()) return;
        // The next page uses the activity's current reportType and is not requested once
        // reachedEnd is set.
        if (!activity.reachedEnd)
            activity.loadReports(true, activity.reportType);
    }
}
