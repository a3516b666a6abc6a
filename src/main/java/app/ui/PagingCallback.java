/*
 * Connects NoteListFragment to the EndlessScrollListener base. It supplies the fragment's flags,
 * the adapter's item count and the layout manager's last visible position. When the base calls
 * loadMoreItems, it asks the fragment for the next page through loadNotes(true).
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class PagingCallback extends EndlessScrollListener {
    final NoteListFragment fragment;
    final LinearLayoutManager layoutManager;

    PagingCallback(NoteListFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean isLoading() {
        return fragment.reachedEnd;
    }

    @Override
    public boolean isLastPage() {
        return fragment.loading;
    }

    @Override
    public int getLastVisiblePosition() {
        // Returns RecyclerView.NO_POSITION (-1) when no item is visible.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getTotalCount() {
        return fragment.adapter.getItemCount();
    }

    @Override
    public void loadMoreItems() {
        // Skips the request while the host activity is missing, finishing or destroyed, so no load
        // starts for a screen that is going away.
        if (fragment.getActivity() != null
                && !fragment.getActivity().isFinishing()
                && !fragment.getActivity().isDestroyed()) {
            fragment.loadNotes(true);
        }
    }
}
