/*
 * Routes a click to one of two handlers chosen by kind: 0 calls
 * MessageColorAdapter.handleColorClick, and any other value calls ReportAdapter.onIgnoreClick. The
 * fields are stored as Object and cast only when clicked, so owner, holder and item must have the
 * types that kind expects or the click throws ClassCastException.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.MessageColor;
import vn.norneto.binh.foreveralone.models.Report;

public final class ColorClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object holder;
    public final Object item;
    public ColorClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> MessageColorAdapter.handleColorClick((MessageColorAdapter) owner, (MessageColorAdapter.ColorViewHolder) holder, (MessageColor) item, view);
            default -> ReportAdapter.onIgnoreClick((ReportAdapter) owner, (ReportAdapter.ReportViewHolder) holder, (Report) item, view);
        }
    }
}
