/*
 * Shows the home screen's add button when the list scrolls up (negative dy) and hides it when the
 * list scrolls down; a dy of zero changes nothing.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
   final Fragment fragment;

   ScrollListener(ConfessionFeedFragment feedFragment, Fragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      // The stored fragment must be a HomeFragment, or the cast throws.
      if (dy < 0) {
         ((HomeFragment)this.fragment).showAddButton();
      } else if (dy > 0) {
         ((HomeFragment)this.fragment).hideAddButton();
      }

   }
}
