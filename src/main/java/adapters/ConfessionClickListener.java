package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Confession;

/**
 * kind 0 is the like button of CommentAdapter's confession header; any other value opens comments, where owner must be
 * the ConfessionAdapter.
 */
public final class ConfessionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Confession confession;
    public ConfessionClickListener(Object owner, Confession confession, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.confession = confession;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> CommentAdapter.ConfessionHeaderHolder.onLikeClick((CommentAdapter.ConfessionHeaderHolder) owner, confession, view);
            default -> ConfessionAdapter.openComments((ConfessionAdapter) owner, confession, view);
        }
    }
}
