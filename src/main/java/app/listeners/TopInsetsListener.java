/*
 * Routes a click to one of six actions picked by the kind set at construction, casting the stored
 * activity to the screen that kind belongs to. Three kinds simply finish their screen, two hand
 * the click to static screen handlers, and kind 2 builds a title-editing dialog inline. A kind
 * that does not match the activity's real type throws ClassCastException on click.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textview.MaterialTextView;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.ui.ActivateActivity;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;
import vn.norneto.binh.foreveralone.ui.MemberPlusActivity;
import vn.norneto.binh.foreveralone.ui.WallpaperActivity;

public final class TopInsetsListener implements View.OnClickListener {
  public final int kind;
  public final Object activity;
  public TopInsetsListener(BaseActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }
  @Override
  public final void onClick(View view) {
    // Kinds outside 0 to 4 all reach the wallpaper branch.
    switch (kind) {
      case 0: {
        ActivateActivity activity = (ActivateActivity) this.activity;
int i = ActivateActivity.DEFAULT_MODE;
activity.finish();
      break;
      }
      case 1: {
        CommentActivity activity = (CommentActivity) this.activity;
CommentActivity.onSendClick(activity, view);
      break;
      }
      case 2: {
        final CreateActivity activity = (CreateActivity) this.activity;
int i = CreateActivity.DEFAULT_CODE;
                // Uses a plain Dialog with its own Cancel and Accept views instead of built-in
                // dialog buttons, so both are wired by hand below.
                final Dialog editTitleDialog = new Dialog(activity);
                View editTitleDialogView = LayoutInflater.from(activity).inflate(R.layout.edit_text_dialog, null);
                editTitleDialog.setContentView(editTitleDialogView);
                final EditText editTitleEditText = editTitleDialogView.findViewById(R.id.edit_text_in_dialog);
                MaterialTextView cancelBtn = editTitleDialogView.findViewById(R.id.edit_text_dialog_cancel);
                MaterialTextView acceptBtn = editTitleDialogView.findViewById(R.id.edit_text_dialog_accept);
                // The field takes focus before the keyboard is forced open; the same manager is
                // passed to both button listeners along with the dialog.
                editTitleEditText.requestFocus();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // TitleWatcher is bound to the create screen and observes each edit of the title
                // field.
                editTitleEditText.addTextChangedListener(new TitleWatcher(activity));
                // A transparent background means only the inflated layout is drawn, not the
                // default dialog frame.
                editTitleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                editTitleDialog.show();
                // Cancel and Accept both use kind 0 of their listeners; Accept also receives the
                // EditText and the activity.
                cancelBtn.setOnClickListener(new DialogClickListener(manager, editTitleDialog, 0));
                acceptBtn.setOnClickListener(
                        new EditTextDialogListener(activity, editTitleEditText, manager, editTitleDialog, 0));
      break;
      }
      case 3: {
        EditDiaryActivity activity = (EditDiaryActivity) this.activity;
EditDiaryActivity.onSaveClicked(activity, view);
      break;
      }
      case 4: {
        MemberPlusActivity activity = (MemberPlusActivity) this.activity;
int i = MemberPlusActivity.DEFAULT_MODE;
activity.finish();
      break;
      }
      default: {
        WallpaperActivity activity = (WallpaperActivity) this.activity;
int i = WallpaperActivity.CROP_ITEM_POSITION;
activity.finish();
                // Set right after finish so the closing screen uses the scale animations instead
                // of the default transition.
                activity.overridePendingTransition(R.anim.scale_up, R.anim.scale_down);
      }
    }
  }
}
