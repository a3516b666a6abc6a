/*
 * Routes a LiveData-style change to one of two fragment handlers, chosen by kind. Kind 0 passes
 * the value as an Integer to NoteListFragment.onTabSelected; any other kind passes it as a
 * Confession to ConfessionFeedFragment.onConfessionChanged.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import vn.norneto.binh.foreveralone.models.Confession;

public final class ChangeObserver implements Observer {
    public final int kind;
    public final Object target;

    public ChangeObserver(Fragment fragment, int tag) {
        this.kind = tag;
        this.target = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The target and the value are cast to the types for this kind, so a mismatched pair
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                NoteListFragment.onTabSelected((NoteListFragment) this.target, (Integer) obj);
                return;
            default:
                ConfessionFeedFragment.onConfessionChanged((ConfessionFeedFragment) this.target, (Confession) obj);
                return;
        }
    }
}
