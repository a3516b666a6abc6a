package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.MessageRoom;

/**
 * kind 0 routes a CommentAdapter header name click; any other value opens a profile from a text
 * message holder. owner and item must match that kind.
 */
public final class RoomClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;
    public RoomClickListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> CommentAdapter.onActionClick((CommentAdapter) owner, (RecyclerView.ViewHolder) item, view);
            default -> MessageRoomAdapter.OtherTextViewHolder.onProfileClick((MessageRoomAdapter.OtherTextViewHolder) owner, (MessageRoom) item, view);
        }
    }
}
