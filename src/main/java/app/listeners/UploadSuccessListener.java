/*
 * Success callback for a Task whose result is a Uri, forwarded together with a value fixed at
 * construction. Kind 0 gives CreateConfessionActivity.onImageUploaded the Confession, and any
 * other kind gives EditInformationActivity.saveUploadedPhoto a String. The activity and the value
 * are cast per kind, so both must match it.
 */
package app.listeners;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;

public final class UploadSuccessListener implements OnSuccessListener {
  public final int kind;
  public final Object activity;
  /**
   * A Confession for kind 0 and a String for any other kind; cast only when the upload succeeds.
   */
  public final Object value;
  public UploadSuccessListener(BaseActivity activity, Object value, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.value = value;
  }
  @Override
  public final void onSuccess(Object result) {
    switch (kind) {
      case 0:
        CreateConfessionActivity.onImageUploaded((CreateConfessionActivity) activity, (Confession) value, (Uri) result);
      break;
      default:
        EditInformationActivity.saveUploadedPhoto((EditInformationActivity) activity, (String) value, (Uri) result);
    }
  }
}
