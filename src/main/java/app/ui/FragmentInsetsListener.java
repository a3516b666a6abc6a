/*
 * Forwards window insets to HomeFragment.setInsets for kind 0 and to
 * NoteListFragment.applyTopInsets for any other kind. Both branches return the insets they
 * received, unconsumed, so the views that follow still get them.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

import androidx.fragment.app.Fragment;

public final class FragmentInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public FragmentInsetsListener(Fragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.kind) {
            case 0:
                ((HomeFragment) this.target).setInsets(view, windowInsets);
                return windowInsets;
            default:
                NoteListFragment.applyTopInsets((NoteListFragment) this.target, view, windowInsets);
                return windowInsets;
        }
    }
}
