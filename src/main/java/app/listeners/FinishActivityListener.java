/*
 * Dialog button listener that dismisses the dialog and then finishes the profile screen it was
 * built with, so one tap closes both.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
  public final ProfileActivity activity;
  public FinishActivityListener(ProfileActivity activity) {
    this.activity = activity;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Activity activity = this.activity;
    int i = ProfileActivity.DEFAULT_MODE;
        dialog.dismiss();
        activity.finish();
  }
}
