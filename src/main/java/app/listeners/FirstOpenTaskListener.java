/*
 * Completion handler for a save task, routed by the type fixed at construction: zero goes to
 * FirstOpenActivity.onPhotosSaved, any other value to ReviewPhotoActivity.onSaveComplete. It fires
 * on success and failure alike, so the target must inspect the task itself.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;
import vn.norneto.binh.foreveralone.ui.ReviewPhotoActivity;

public final class FirstOpenTaskListener implements OnCompleteListener {
    public final int type;
    public final Object activity;

    public FirstOpenTaskListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onComplete(Task task) {
        if (type != 0) {
            ReviewPhotoActivity.onSaveComplete(
                    (ReviewPhotoActivity) this.activity,
                    task
            );
        } else {
            FirstOpenActivity.onPhotosSaved((FirstOpenActivity) this.activity, task);
        }
    }
}
