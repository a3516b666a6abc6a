/*
 * Long-click listener for one other-user emoji row. It keeps the adapter, the row's MessageRoom
 * and its holder, and forwards each long click to MessageRoomAdapter.onEmojiRoomLongClick,
 * returning that method's result. onBindViewHolder installs a fresh one on each bind of view type
 * 4.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.MessageRoom;

public final class OtherEmojiLongClickListener implements View.OnLongClickListener {
    public final MessageRoomAdapter adapter;
    public final MessageRoom room;
    public final RecyclerView.ViewHolder holder;

    public OtherEmojiLongClickListener(MessageRoomAdapter messageRoomAdapter, MessageRoom messageRoom, RecyclerView.ViewHolder viewHolder) {
        this.adapter = messageRoomAdapter;
        this.room = messageRoom;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        return MessageRoomAdapter.onEmojiRoomLongClick(this.adapter, this.room, this.holder, view);
    }
}
