/*
 * Dialog button listener that only dismisses its dialog. Two shared instances exist: kind 0 for
 * the edit-diary screen and kind 1 for the message screen.
 */
package app.listeners;

import android.content.DialogInterface;

import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
  public static final DismissDialogListener2 editDiaryDismisser = new DismissDialogListener2(0);
  public static final DismissDialogListener2 messageDismisser = new DismissDialogListener2(1);
  public final int kind;
  public DismissDialogListener2(int kind) {
    this.kind = kind;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Both branches dismiss the same way; any kind other than 0 takes the default branch.
    switch (kind) {
      case 0:
        int i = EditDiaryActivity.DEFAULT_VALUE;
dialog.dismiss();
        break;
      default:
        int state = MessageActivity.INITIAL_STATE;
dialog.dismiss();
    }
  }
}
