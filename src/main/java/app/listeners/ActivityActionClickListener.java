/*
 * Routes one click handler to one of eleven screen actions, chosen by the integer kind fixed at
 * construction. The stored activity is cast to the screen type that kind expects, so a listener
 * built with a kind that does not match its activity throws ClassCastException on the first click.
 * Most kinds finish the screen, go back, or hand the click to a static helper on that screen. Kind
 * 4 builds a text-entry dialog inline, and any kind outside 0 to 9 falls to the report screen's
 * submit handler.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.ui.AdminActivity;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.PendingConversationsActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;

public final class ActivityActionClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick; 0 to 9 each pick a case, and every other value, including
   * negatives, takes the default branch.
   */
  public final int kind;
  /**
   * Held as Object so one class can serve several screens; its runtime type must match what kind
   * expects, or the cast in onClick fails.
   */
  public final Object activity;
  public ActivityActionClickListener(BaseActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }
  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0: {
        AdminActivity activity = (AdminActivity) this.activity;
int i = AdminActivity.DEFAULT_MODE;
activity.finish();
      break;
      }
      case 1: {
        ChatRoomActivity activity = (ChatRoomActivity) this.activity;
int i = ChatRoomActivity.NONE;
activity.onBackPressed();
      break;
      }
      case 2: {
        CommentActivity activity = (CommentActivity) this.activity;
CommentActivity.finishWithConfession(activity, view);
      break;
      }
      case 3: {
        CreateConfessionActivity activity = (CreateConfessionActivity) this.activity;
CreateConfessionActivity.onBackClick(activity, view);
      break;
      }
      case 4: {
        EditDiaryActivity activity = (EditDiaryActivity) this.activity;
int i = EditDiaryActivity.DEFAULT_VALUE;
                // Builds a dialog with a single text field. Typing there triggers the length
                // warning in DiaryTextWatcher, and Accept passes the field, the keyboard manager
                // and the dialog to EditDiaryActivity.onPlaceEntered.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                View editTitleDialogView = LayoutInflater.from(activity).inflate(R.layout.edit_text_dialog, null);
                final EditText editTitleEditText = editTitleDialogView.findViewById(R.id.edit_text_in_dialog);
                // Focus is requested before the soft keyboard is forced open, so typing lands in
                // the dialog's field; the same manager is later handed to the accept callback.
                editTitleEditText.requestFocus();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                editTitleEditText.addTextChangedListener(new DiaryTextWatcher(activity));
                builder.setView(editTitleDialogView);
                // Cancel uses the shared editDiaryDismisser instance, which only dismisses the
                // dialog.
                builder.setNegativeButton(activity.getString(R.string.cancel), DismissDialogListener2.editDiaryDismisser).setPositiveButton(
                        activity.getString(R.string.accept), (dialog, index) -> EditDiaryActivity.onPlaceEntered(activity, editTitleEditText, manager, dialog, index));
                builder.create().show();
      break;
      }
      case 5: {
        EditInformationActivity activity = (EditInformationActivity) this.activity;
EditInformationActivity.onBackClick(activity, view);
      break;
      }
      case 6: {
        FirstOpenActivity activity = (FirstOpenActivity) this.activity;
// Passes the fixed arguments 0 and null instead of the clicked view.
FirstOpenActivity.onAddPhotoClick(activity, 0, null);
      break;
      }
      case 7: {
        MessageActivity activity = (MessageActivity) this.activity;
MessageActivity.openProfileView(activity, view);
      break;
      }
      case 8: {
        PendingConversationsActivity activity = (PendingConversationsActivity) this.activity;
int i = PendingConversationsActivity.DEFAULT_MODE;
activity.finish();
      break;
      }
      case 9: {
        ProfileActivity activity = (ProfileActivity) this.activity;
int i = ProfileActivity.DEFAULT_MODE;
                // Shows a short toast with fixed text and does nothing else.
                Toast.makeText(activity, "QTV", Toast.LENGTH_SHORT).show();
      break;
      }
      default: {
        // Reached by kind 10 and by any other unmatched value, so a mis-numbered listener ends up
        // here and throws unless its activity is a ReportActivity.
        ReportActivity activity = (ReportActivity) this.activity;
ReportActivity.onSubmitClick(activity, view);
      }
    }
  }
}
