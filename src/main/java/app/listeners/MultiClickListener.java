/*
 * Click listener whose kind, set at construction, picks one of ten actions on the stored target.
 * The target is typed Object, so kind 6 can hold a Dialog instead of an activity. Each branch
 * casts the target to the type it needs, and a mismatch throws ClassCastException on click. Kind 0
 * opens ListReviewPhotoActivity through the local start helper, kind 6 dismisses the dialog, and
 * the rest pass the target and clicked view to static handlers on their screens.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.ui.AdminActivity;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.DiaryImageCropActivity;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;
import vn.norneto.binh.foreveralone.ui.ListReviewPhotoActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.SearchActivity;

public final class MultiClickListener implements View.OnClickListener {
  public final int kind;
  /**
   * Either one of the screens below or, for kind 6, a Dialog; the kind decides which.
   */
  public final Object target;
  public MultiClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
  @Override
  public final void onClick(View view) {
    // Kinds outside 0 to 8 all reach the default search handler.
    switch (kind) {
      case 0: {
        final AdminActivity activity = (AdminActivity) this.target;
int i = AdminActivity.DEFAULT_MODE;
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, new Intent(activity, ListReviewPhotoActivity.class));
      break;
      }
      case 1: {
        CommentActivity target = (CommentActivity) this.target;
CommentActivity.cancelReply(target, view);
      break;
      }
      case 2: {
        CreateConfessionActivity target = (CreateConfessionActivity) this.target;
CreateConfessionActivity.onImageClick(target, view);
      break;
      }
      case 3: {
        DiaryImageCropActivity target = (DiaryImageCropActivity) this.target;
DiaryImageCropActivity.onCancelClicked(target, view);
      break;
      }
      case 4: {
        EditDiaryActivity target = (EditDiaryActivity) this.target;
EditDiaryActivity.showWeatherSheet(target, view);
      break;
      }
      case 5: {
        EditInformationActivity target = (EditInformationActivity) this.target;
EditInformationActivity.onSaveClick(target, view);
      break;
      }
      case 6: {
        // Closes the dialog held as the target; the clicked view is not used.
        Dialog target = (Dialog) this.target;
int i = EditInformationActivity.DEFAULT_VALUE;
target.dismiss();
      break;
      }
      case 7: {
        FirstOpenActivity target = (FirstOpenActivity) this.target;
FirstOpenActivity.onContinueClick(target, view);
      break;
      }
      case 8: {
        MessageActivity target = (MessageActivity) this.target;
MessageActivity.openProfileFromMessages(target, view);
      break;
      }
      default: {
        SearchActivity target = (SearchActivity) this.target;
SearchActivity.onSearchClick(target, view);
      }
    }
  }
  /**
   * Logs a fixed debug line, then calls startActivity only for a non-null intent; null returns
   * quietly.
   */
  public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
