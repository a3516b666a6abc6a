/*
 * Forwards a task's success value by kind: kind 0 casts it to a QuerySnapshot for
 * RandomUserFragment, and any other kind to a DocumentSnapshot for
 * LoginActivity.handleExistingUser. The casts are unchecked, so kind must match what the task
 * produces.
 */
package app.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import vn.norneto.binh.foreveralone.login.LoginActivity;

public final class SuccessRouter implements OnSuccessListener {
    public final Object target;
    public final int kind;
    public SuccessRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onSuccess(Object o) {
        switch (kind) {
            case 0:
                ((RandomUserFragment) target).onRandomUsersFetched((QuerySnapshot) o);
                break;
            default:
                LoginActivity.handleExistingUser((LoginActivity) target, (DocumentSnapshot) o);
                break;
        }
    }
}
