/*
 * Forwards a finished Play services Task, together with the stored flag, to a handler chosen by
 * kind. Kind 0 calls NoteListFragment.onNotesLoaded, and any other value calls
 * PostPendingActivity.onLoadComplete. The target is cast to the matching type, so kind and target
 * must agree.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vn.norneto.binh.foreveralone.ui.PostPendingActivity;

public final class CompleteListener implements OnCompleteListener {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public CompleteListener(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                NoteListFragment.onNotesLoaded((NoteListFragment) this.target, this.flag, task);
                return;
            default:
                PostPendingActivity.onLoadComplete((PostPendingActivity) this.target, this.flag, task);
                return;
        }
    }
}
