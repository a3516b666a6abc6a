/*
 * Forwards a popup menu click to the feed fragment's static handler, passing the confession and
 * list position captured when the menu was built. It returns true so the click counts as handled
 * and goes no further.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import vn.norneto.binh.foreveralone.models.Confession;

public final class ConfessionMenuListener implements PopupMenu.OnMenuItemClickListener {
   public final ConfessionFeedFragment fragment;
   public final Confession confession;
   public final int position;

   public ConfessionMenuListener(ConfessionFeedFragment fragment, Confession confession, int position) {
      this.fragment = fragment;
      this.confession = confession;
      this.position = position;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      ConfessionFeedFragment.handleMenuItem(this.fragment, this.confession, this.position, item);
      return true;
   }
}
