/*
 * Chains a second storage step after an upload succeeds. On success it asks the held storage
 * reference for its download URL. The finished task then goes to a TaskCompleteListener built with
 * the screen and a kind number, and the constructor used fixes that number.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import app.ui.TaskCompleteListener;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;

public final class AvatarUploadSuccessListener implements OnSuccessListener {
    public final BaseActivity activity;
    public final StorageReference reference;
    /** TaskCompleteListener kind of the screen: 2 EditInformationActivity, 3 FirstOpenActivity. */
    private final int completeKind;

    public AvatarUploadSuccessListener(EditInformationActivity activity, StorageReference reference) {
        this.activity = activity;
        this.reference = reference;
        this.completeKind = 2;
    }

    public AvatarUploadSuccessListener(FirstOpenActivity activity, StorageReference reference) {
        this.activity = activity;
        this.reference = reference;
        this.completeKind = 3;
    }

    @Override
    public final void onSuccess(Object object) {
        // The success payload is not read; the download URL comes from the reference passed to the
        // constructor, not from the upload result.
        this.reference.getDownloadUrl().addOnCompleteListener(new TaskCompleteListener(this.activity, completeKind));
    }
}
