/*
 * Paging scroll listener for ConversationListFragment. It hands EndlessScrollListener the
 * fragment's reachedEnd and loading flags, the adapter's item count and the last visible position
 * from the layout manager. When more items are wanted, it calls
 * ConversationListFragment.loadConversations.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class PagingScrollCallback extends EndlessScrollListener {

        final ConversationListFragment fragment;
        final LinearLayoutManager layoutManager;

        PagingScrollCallback(ConversationListFragment fragment, LinearLayoutManager layoutManager) {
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
            return layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public int getTotalCount() {
            return fragment.adapter.getItemCount();
        }

        @Override
        public void loadMoreItems() {
            // No further page is requested once the host activity is null, finishing or destroyed.
            if (fragment.activity == null || fragment.activity.isFinishing() || fragment.activity.isDestroyed())
                return;

            // The static loader takes the fragment and reads its own paging state.
            ConversationListFragment.loadConversations(fragment);
        }
    }
