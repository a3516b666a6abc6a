/*
 * Endless-scroll hooks for the confession feed. The last visible position and the item count come
 * from the layout manager and the feed adapter, and the two flags are read from the fragment's
 * endReached and loading fields.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import ads.EndlessScrollListener;

class ListPagination extends EndlessScrollListener {
   final LinearLayoutManager layoutManager;
   final ConfessionFeedFragment owner;

   ListPagination(ConfessionFeedFragment owner, LinearLayoutManager layoutManager) {
      this.owner = owner;
      this.layoutManager = layoutManager;
   }

   @Override
   public boolean isLoading() {
      return this.owner.endReached;
   }

   @Override
   public boolean isLastPage() {
      return this.owner.loading;
   }

   @Override
   public int getLastVisiblePosition() {
      return this.layoutManager.findLastVisibleItemPosition();
   }

   @Override
   public int getTotalCount() {
      return this.owner.adapter.getItemCount();
   }

   @Override
   public void loadMoreItems() {
      // Loading is skipped once the activity is gone, finishing or destroyed. Otherwise the next
      // page loads for the feed's current type, with true as the first argument.
      if (this.owner.activity != null && !this.owner.activity.isFinishing() && !this.owner.activity.isDestroyed()) {
         ConfessionFeedFragment fragment = this.owner;
         fragment.loadConfessions(true, fragment.type);
      }

   }
}
