/*
 * Success callback for a Task whose result type depends on kind. Kind 0 expects no result (Void)
 * and calls EditInformationActivity.onSaveComplete; any other kind expects a Uri and calls
 * FirstOpenActivity.onPhotoUploaded. The string given at construction is passed along unchanged.
 */
package app.listeners;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;

public final class UploadSuccessCallback implements OnSuccessListener {
  public final int kind;
  public final Object activity;
  public final String string;
  public UploadSuccessCallback(BaseActivity activity, String string, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.string = string;
  }
  @Override
  public final void onSuccess(Object result) {
    // The activity and the result are both cast per kind, so a listener attached to a task of the
    // wrong result type throws ClassCastException.
    switch (kind) {
      case 0:
        EditInformationActivity.onSaveComplete((EditInformationActivity) activity, string, (Void) result);
      break;
      default:
        FirstOpenActivity.onPhotoUploaded((FirstOpenActivity) activity, string, (Uri) result);
    }
  }
}
