/*
 * Loads older chat messages when the user drags the message list upward against its top edge.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ChatRoomScrollListener extends RecyclerView.OnScrollListener {

    final ChatRoomActivity activity;

    ChatRoomScrollListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is false only at the top, dy < 0 requires upward movement, and
        // noMoreMessages stops further requests once the activity sets it.
        if (!recyclerView.canScrollVertically(-1) && dy < 0 && !activity.noMoreMessages) {
            activity.loadMessages(true);
        }
    }
}
