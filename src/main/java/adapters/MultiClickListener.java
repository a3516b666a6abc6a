/*
 * Routes a click to a static adapter handler chosen by the stored type: 0 goes to
 * ConfessionAdapter2.onMoreClicked, 1 goes to ConfessionAdapter3.onRejectClick, and every other
 * value goes to UserInfoAdapter.onBanClick. The adapter, item and holder are kept as Object and
 * cast only when clicked, so their real types must fit the selected handler.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;

// Dispatches a click to one of several adapter handlers chosen by type
public final class MultiClickListener
        implements View.OnClickListener {
    public final Object adapter;
    public final Object holder;
    public final Object item;
    public final int type;

    public MultiClickListener(RecyclerView.Adapter adapter, Object item, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    /**
     * Shortcut for ConfessionAdapter3 rows that fixes type 1, so clicks always reach the reject
     * handler.
     */
    public MultiClickListener(ConfessionAdapter3 adapter, ConfessionAdapter3.ConfessionViewHolder holder, Confession item) {
        this.type = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // The default label comes first, but Java picks the case by value, so only types other
            // than 0 and 1 reach it.
            default:
                UserInfoAdapter.onBanClick((UserInfoAdapter) this.adapter, (UserInfo) this.item, (UserInfoAdapter.UserInfoViewHolder) this.holder, view);
                return;
            case 1:
                ConfessionAdapter3.onRejectClick((ConfessionAdapter3) this.adapter, (ConfessionAdapter3.ConfessionViewHolder) this.holder, (Confession) this.item, view);
                return;
            case 0:
                ConfessionAdapter2.onMoreClicked((ConfessionAdapter2) this.adapter, (Confession) this.item, (ConfessionAdapter2.PostViewHolder) this.holder, view);
                return;
        }
    }
}
