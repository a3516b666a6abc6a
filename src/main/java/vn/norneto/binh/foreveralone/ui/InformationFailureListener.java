/*
 * Handles a failed Task by kind: 0 is handled here for a chat room screen, and any other value is
 * passed to EditInformationActivity.onUploadFailure.
 */
package vn.norneto.binh.foreveralone.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

public final class InformationFailureListener implements OnFailureListener {
    public final Object target;
    public final int kind;
    public InformationFailureListener(BaseActivity parent, int i) {
        this.kind = i;
        this.target = parent;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0 -> {
                BaseActivity activity = (ChatRoomActivity) target;
                if (activity.isFinishingOrDestroyed()) break;
                // A Firestore PERMISSION_DENIED error goes to handlePermissionDenied(true), and
                // other errors show their localized message as a toast. A finishing or destroyed
                // activity is left alone.
                if (e instanceof FirebaseFirestoreException ffe && ffe.getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    activity.handlePermissionDenied(true);
                } else {
                    Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            default -> EditInformationActivity.onUploadFailure((EditInformationActivity) target, e);
        }
    }
}
