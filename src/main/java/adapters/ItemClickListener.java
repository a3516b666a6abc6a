/*
 * Routes a click to one of three handlers chosen by kind: 0 to ConversationAdapter.handleClick, 1
 * to PhotoAdapter2.onPhotoClick and any other value to ReportAdapter.onAcceptClick. The fields are
 * cast only at click time, so their types must match kind.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.Conversation;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.models.Report;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;
    public final Object extra;
    public ItemClickListener(RecyclerView.Adapter owner, Object item, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.extra = extra;
    }
    @Override
    public final void onClick(View view) {
        // For kind 0, item is the model and extra the holder; for the other kinds, item is the
        // holder and extra the model.
        switch (kind) {
            case 0 -> ConversationAdapter.handleClick((ConversationAdapter) owner, (Conversation) item, (ConversationAdapter.ConversationViewHolder) extra, view);
            case 1 -> PhotoAdapter2.onPhotoClick((PhotoAdapter2) owner, (PhotoAdapter2.PhotoViewHolder) item, (Photo) extra, view);
            default -> ReportAdapter.onAcceptClick((ReportAdapter) owner, (ReportAdapter.ReportViewHolder) item, (Report) extra, view);
        }
    }
}
