/*
 * Routes a failed Task to the screen that started it, choosing the handler by the kind fixed at
 * construction: 0 for a chat room, 1 for diary editing, and any other value for pending
 * conversations.
 */
package vn.norneto.binh.foreveralone.ui;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

public final class ActivityFailureListener implements OnFailureListener {
    public final Object target;
    public final int kind;
    public ActivityFailureListener(BaseActivity parent, int i) {
        this.kind = i;
        this.target = parent;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0 -> {
                // The stored parent is cast on each failure, so kind must match its real class or
                // a ClassCastException is thrown.
                BaseActivity activity = (ChatRoomActivity) target;
                if (activity.isFinishingOrDestroyed()) break;
                if (e instanceof FirebaseFirestoreException ffe && ffe.getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    activity.handlePermissionDenied(true);
                } else {
                    Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            case 1 -> EditDiaryActivity.onUploadFailed((EditDiaryActivity) target, e);
            default -> PendingConversationsActivity.showLoadError((PendingConversationsActivity) target, e);
        }
    }
}
