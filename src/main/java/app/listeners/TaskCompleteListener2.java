/*
 * Captures an activity and a number so that a task's completion can be handed on with that number
 * attached. The stored activity is cast to the screen the type chooses and must match it.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vn.norneto.binh.foreveralone.ui.BXHActivity;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;

/**
 * Forwards task completion with a code to BXHActivity (type 0) or EditInformationActivity.
 */
public final class TaskCompleteListener2 implements OnCompleteListener {
    public final int type;
    public final Object activity;
    public final int code;

    /**
     * Argument order differs from field order: the second parameter is the forwarded code and the
     * third is the routing type. For example, new TaskCompleteListener2(a, 5, 0) sends code 5 and
     * the task to BXHActivity.
     */
    public TaskCompleteListener2(BaseActivity baseActivity, int i, int i2) {
        this.type = i2;
        this.activity = baseActivity;
        this.code = i;
    }

    @Override
    public final void onComplete(Task task) {
        if (type != 0) {
            EditInformationActivity.onPhotoRemoved(
                    (EditInformationActivity) this.activity,
                    this.code,
                    task
            );
        } else {
            BXHActivity.lambda$updateBxh$1((BXHActivity) this.activity, this.code, task);
        }
    }
}
