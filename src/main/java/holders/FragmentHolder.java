package holders;

import androidx.fragment.app.Fragment;

/**
 * Holds the diary list fragment for NoteAdapter's note popup (NoteAdapter.showPopupMenu reads
 * fragment as a NoteListFragment).
 */
public class FragmentHolder {
    /**
     * Typed as Fragment, but the reader casts it, so only a NoteListFragment may go here.
     */
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
