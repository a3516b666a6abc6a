/*
 * Shared stateless click listener whose onClick has no visible effect; it only reads a
 * NoteListFragment constant.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int i = NoteListFragment.DEFAULT_STATE;
    }
}
