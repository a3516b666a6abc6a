/*
 * Dispatches a failed Task by kind: 0 goes to CreateConfessionActivity.onUploadFailure, 1 goes to
 * EditInformationActivity.onSaveFailure, and any other value is handled here for a message screen.
 */
package vn.norneto.binh.foreveralone.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

public final class CreateFailureListener implements OnFailureListener {
    public final Object target;
    public final int kind;
    public CreateFailureListener(BaseActivity parent, int i) {
        this.kind = i;
        this.target = parent;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0 -> CreateConfessionActivity.onUploadFailure((CreateConfessionActivity) target, e);
            case 1 -> EditInformationActivity.onSaveFailure((EditInformationActivity) target, e);
            default -> {
                // A Firestore PERMISSION_DENIED error goes to handlePermissionDenied(true), and
                // any other failure shows its localized message in a toast. Nothing happens if the
                // activity is finishing or destroyed.
                BaseActivity activity = (MessageActivity) target;
                if (activity.isFinishingOrDestroyed()) break;
                if (e instanceof FirebaseFirestoreException ffe && ffe.getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    activity.handlePermissionDenied(true);
                } else {
                    Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
