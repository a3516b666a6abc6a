/*
 * Completion handler whose type, fixed at construction, chooses the receiver: zero forwards the
 * task to FirstOpenActivity.onReviewSaved, any other value to ProfileActivity.onUserLoaded. The
 * task is passed whether it succeeded or failed, and a stored activity of the wrong class makes
 * the cast throw.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class ProfileTaskListener implements OnCompleteListener {
    public final int type;
    public final Object activity;

    public ProfileTaskListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onComplete(Task task) {
        if (type != 0) {
            ProfileActivity.onUserLoaded((ProfileActivity) this.activity, task);
        } else {
            FirstOpenActivity.onReviewSaved((FirstOpenActivity) this.activity, task);
        }
    }
}
