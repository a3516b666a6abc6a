/*
 * Routes a click to a static handler picked by the int type given at construction: type 0 calls
 * ConfessionAdapter2.onCommentClicked, and any other value calls UserInfoAdapter.onWarnClick. The
 * adapter, item and holder are stored as Object and cast only when clicked, so their real types
 * must match the handler the type selects, or the cast throws ClassCastException.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;

// Dispatches a click to one of several adapter handlers chosen by type
public final class AdapterClickListener
        implements View.OnClickListener {
    public final Object adapter;
    public final Object item;
    public final Object holder;
    public final int type;

    public AdapterClickListener(RecyclerView.Adapter adapter, Object item, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ConfessionAdapter2.onCommentClicked((ConfessionAdapter2) this.adapter, (Confession) this.item, (ConfessionAdapter2.PostViewHolder) this.holder, view);
                return;
            default:
                UserInfoAdapter.onWarnClick((UserInfoAdapter) this.adapter, (UserInfo) this.item, (UserInfoAdapter.UserInfoViewHolder) this.holder, view);
                return;
        }
    }
}
