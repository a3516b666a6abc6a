/*
 * Handles the item chosen in a confession's popup menu on the profile screen. Report opens
 * ReportActivity with the creator's uid and photo, type 4 and the confession itself. Delete shows
 * a confirm dialog whose delete button passes the dialog, confession and list position to
 * ProfileActivity.onDeleteConfessionConfirmed. Any other item does nothing, yet the click is still
 * reported as handled.
 */
package app.listeners;

import app.ui.DismissClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.textview.MaterialTextView;
import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;

public final class ConfessionMenuListener implements PopupMenu.OnMenuItemClickListener {
  public final ProfileActivity activity;
  public final Confession confession;
  /**
   * List position of the confession, forwarded unchanged to the delete confirmation handler.
   */
  public final int position;
  public ConfessionMenuListener(ProfileActivity activity, Confession confession, int position) {
    this.activity = activity;
    this.confession = confession;
    this.position = position;
  }
  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    ProfileActivity activity = this.activity;
    Confession confession = this.confession;
    int position = this.position;
    int i = ProfileActivity.DEFAULT_MODE;
            if (item.getItemId() == R.id.report_confession) {
                Intent intent = new Intent(activity, ReportActivity.class);
                intent.putExtra("accusedPersonUid", confession.getCreatorUid());
                intent.putExtra("accusedPersonPhoto", confession.getCreatorPhoto());
                intent.putExtra("type", 4);
                // Putting the confession into the intent needs Confession to be Parcelable or
                // Serializable, since those are the putExtra overloads that accept an object.
                intent.putExtra("confession", confession);
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
            } else if (item.getItemId() == R.id.delete_confession) {
                Dialog deleteDialog = new Dialog(activity);
                final View deleteDialogView =
                        LayoutInflater.from(activity).inflate(R.layout.delete_confession_dialog, null);
                MaterialTextView deleteBtn = deleteDialogView.findViewById(R.id.delete_dialog_delete);
                MaterialTextView closeBtn = deleteDialogView.findViewById(R.id.delete_dialog_close);
                deleteDialog.setContentView(deleteDialogView);
                // A transparent window background means only the inflated layout is drawn, without
                // the default dialog background.
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                // Close only dismisses the dialog, through DismissClickListener kind 2; nothing is
                // deleted.
                closeBtn.setOnClickListener(new DismissClickListener(deleteDialog, 2));
                deleteBtn.setOnClickListener(
                        view -> ProfileActivity.onDeleteConfessionConfirmed(activity, deleteDialog, confession, position, view));
            }
    // Returns true for every item, matched or not, so the click is always marked as consumed.
    return true;
  }
  /**
   * Logs a fixed debug line, then starts the intent unless it is null, in which case nothing
   * happens.
   */
  public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
