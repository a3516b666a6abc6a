/*
 * Forwards every profile popup menu item click to ProfileActivity.onMenuItemClick and always
 * reports it as handled, whatever item was chosen.
 */
package app.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class ProfileMenuListener implements PopupMenu.OnMenuItemClickListener {
  public final ProfileActivity activity;
  public ProfileMenuListener(ProfileActivity activity) {
    this.activity = activity;
  }
  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    ProfileActivity.onMenuItemClick(activity, item);
    return true;
  }
}
