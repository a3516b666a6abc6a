/*
 * Calls one of two handlers by type. Type 0 runs ConfessionAdapter2.PostViewHolder.onLikeClicked,
 * with first as the holder and second as the confession. Other types run
 * NoteAdapter.showPopupMenu, with first as the note and second as the holder.
 */
package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.NoteT;

// Dispatches a click to one of two handlers chosen by type
public final class PairClickListener
        implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int type;

    public PairClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            default:
                NoteAdapter.showPopupMenu((NoteT) this.first, (NoteAdapter.NoteHolder) this.second, view);
                return;
            // The empty case 0 leaves the switch and reaches the like call after it, while the
            // default branch returns before that call.
            case 0:
        }
        ConfessionAdapter2.PostViewHolder.onLikeClicked((ConfessionAdapter2.PostViewHolder) this.first, (Confession) this.second, view);
    }
}
