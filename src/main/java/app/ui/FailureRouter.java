/*
 * Relays a failed task's exception to RandomUserFragment: kind 0 goes to the refresh failure
 * handler and any other kind to the first-load failure handler.
 */
package app.ui;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureRouter implements OnFailureListener {
    public final RandomUserFragment owner;
    public final int kind;

    public FailureRouter(RandomUserFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0:
                RandomUserFragment.onRefreshFailed(owner, e);
                break;
            default:
                RandomUserFragment.onFirstLoadFailed(owner, e);
                break;
        }
    }
}
