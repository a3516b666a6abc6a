/*
 * Routes a completed Task to a handler chosen by kind: 0 goes to HomeFragment.onPendingChecked, 1
 * to ProfileFragment.onAccountDeleted, 2 to EditInformationActivity.onAvatarUploadComplete, 3 to
 * FirstOpenActivity.onAvatarUploaded, and any other kind to MessageActivity.onPeopleLoaded. The
 * handler runs on completion whether the task succeeded or failed. target must have the type its
 * kind casts to.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

public final class TaskCompleteListener implements OnCompleteListener {

    public final int kind;
    public final Object target;

    public TaskCompleteListener(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                ((HomeFragment) this.target).onPendingChecked(task);
                return;
            case 1:
                ProfileFragment.onAccountDeleted((ProfileFragment) this.target, task);
                return;
            case 2:
                EditInformationActivity.onAvatarUploadComplete((EditInformationActivity) this.target, task);
                return;
            case 3:
                FirstOpenActivity.onAvatarUploaded((FirstOpenActivity) this.target, task);
                return;
            default:
                MessageActivity.onPeopleLoaded((MessageActivity) this.target, task);
                return;
        }
    }
}
