/*
 * Routes a click to one of four static handlers in other adapters, chosen by the kind code fixed
 * at construction. The stored adapter, holder and item are cast to the types that handler expects.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.NoteT;
import vn.norneto.binh.foreveralone.models.Report;

public final class ConfessionButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object holder;
    public final Object item;

    public ConfessionButtonClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, Object obj, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.holder = viewHolder;
        this.item = obj;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to NoteAdapter2, 1 to NoteAdapter, 2 to ConfessionAdapter and any other
        // value to ReportAdapter. The stored objects must match the kind, or the casts throw
        // ClassCastException.
        switch (this.kind) {
            case 0:
                NoteAdapter2.onImageClicked((NoteAdapter2) this.adapter, (NoteAdapter2.NoteViewHolder) this.holder, (NoteT) this.item, view);
                return;
            case 1:
                NoteAdapter.showImageDialog((NoteAdapter) this.adapter, (NoteAdapter.NoteHolder) this.holder, (NoteT) this.item, view);
                return;
            case 2:
                ConfessionAdapter.onConfessionClicked((ConfessionAdapter) this.adapter, (ConfessionAdapter.ConfessionViewHolder) this.holder, (Confession) this.item, view);
                return;
            default:
                ReportAdapter.onRejectClick((ReportAdapter) this.adapter, (ReportAdapter.ReportViewHolder) this.holder, (Report) this.item, view);
                return;
        }
    }
}
