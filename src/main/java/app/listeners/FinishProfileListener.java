/*
 * On a dialog button tap, closes the dialog first and then finishes the stored profile screen,
 * ending on the previous screen.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class FinishProfileListener implements DialogInterface.OnClickListener {
  public final ProfileActivity activity;
  public FinishProfileListener(ProfileActivity activity) {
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
