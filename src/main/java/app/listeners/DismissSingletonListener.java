/*
 * Single shared dialog button listener that dismisses the dialog it is attached to; the private
 * constructor keeps instance as the only object.
 */
package app.listeners;

import android.content.DialogInterface;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class DismissSingletonListener implements DialogInterface.OnClickListener {
  public static final DismissSingletonListener instance = new DismissSingletonListener();
  private DismissSingletonListener() {}
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int i = ProfileActivity.DEFAULT_MODE;
dialog.dismiss();
  }
}
