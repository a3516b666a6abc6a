/*
 * Dispatches clicks from several screens by the kind number given at construction, casting the
 * stored activity to the screen that kind expects. Kind 0 opens DuyetActivity from AdminActivity
 * through the local start helper. Kinds 1 to 3 and the default pass the activity and the clicked
 * view to static handlers on their screens.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.safedk.android.utils.Logger;

import vn.norneto.binh.foreveralone.ui.AdminActivity;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.CropImageActivity;
import vn.norneto.binh.foreveralone.ui.DuyetActivity;
import vn.norneto.binh.foreveralone.ui.MemberPlusActivity;

public final class AdminClickListener implements View.OnClickListener {
  public final int kind;
  public final Object activity;
  public AdminClickListener(AppCompatActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }
  @Override
  public final void onClick(View view) {
    // Any kind outside 0 to 3 reaches the MemberPlusActivity purchase handler, so its activity
    // must be that type.
    switch (kind) {
      case 0: {
        AdminActivity activity = (AdminActivity) this.activity;
int i = AdminActivity.DEFAULT_MODE;
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, new Intent(activity, DuyetActivity.class));
      break;
      }
      case 1: {
        CreateActivity activity = (CreateActivity) this.activity;
CreateActivity.onFeelingButtonClick(activity, view);
      break;
      }
      case 2: {
        CreateConfessionActivity activity = (CreateConfessionActivity) this.activity;
CreateConfessionActivity.onPostClick(activity, view);
      break;
      }
      case 3: {
        CropImageActivity activity = (CropImageActivity) this.activity;
CropImageActivity.onBackClick(activity, view);
      break;
      }
      default: {
        MemberPlusActivity activity = (MemberPlusActivity) this.activity;
MemberPlusActivity.onPurchaseClicked(activity, view);
      }
    }
  }
  /**
   * Logs a fixed debug line through the SafeDK logger, then starts the activity only when the
   * intent is non-null; a null intent is silently ignored.
   */
  public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
