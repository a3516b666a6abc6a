package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.MessageRoom;

/**
 * kind 0 routes a CommentAdapter load-more row click; any other value opens a profile from an emoji
 * message holder, with owner as that holder.
 */
public final class RoomActionListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;
    public RoomActionListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> CommentAdapter.onLoadMoreClick((CommentAdapter) owner, (CommentAdapter.LoadMoreHolder) item, view);
            default -> MessageRoomAdapter.OtherEmojiViewHolder.onProfileClick((MessageRoomAdapter.OtherEmojiViewHolder) owner, (MessageRoom) item, view);
        }
    }
}
