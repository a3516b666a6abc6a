/*
 * Routes a click to one of four adapter handlers, chosen by the integer kind given at
 * construction, and passes along the adapter, view holder and bound item stored with it.
 * PhotoAdapter creates one with kind 0 for its add tile, so the handler gets that row's holder and
 * photo when the click arrives.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.Comment;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.Photo;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object holder;
    public final Object data;

    /**
     * Nothing is checked here. The adapter, holder and data stay typed as Object and are cast only
     * in onClick, so their runtime types must suit the kind passed in.
     */
    public DispatchClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, Object object, int n) {
        this.kind = n;
        this.target = adapter;
        this.holder = viewHolder;
        this.data = object;
    }

    @Override
    public final void onClick(View view) {
        int n = this.kind;
        // Kind 0 means a PhotoAdapter add tile, 1 a CommentAdapter comment, 2 a ConfessionAdapter2
        // item. Any other kind is sent to ConfessionAdapter4, so a wrong kind fails at a cast.
        if (n == 0) {
            // This is the only kind whose holder is cast to a concrete holder class,
            // PhotoAdapter.PhotoViewHolder. The other kinds take a plain RecyclerView.ViewHolder.
            PhotoAdapter.onAddClick((PhotoAdapter) this.target, (PhotoAdapter.PhotoViewHolder) this.holder, (Photo) this.data, view);
            return;
        }
        if (n == 1) {
            CommentAdapter.onCommentMenuClick((CommentAdapter) this.target, (RecyclerView.ViewHolder) this.holder, (Comment) this.data, view);
            return;
        }
        if (n == 2) {
            ConfessionAdapter2.onPostCommentClicked((ConfessionAdapter2) this.target, (RecyclerView.ViewHolder) this.holder, (Confession) this.data, view);
            return;
        }
        ConfessionAdapter4.onLikeButtonClick((ConfessionAdapter4) this.target, (RecyclerView.ViewHolder) this.holder, (Confession) this.data, view);
    }
}
