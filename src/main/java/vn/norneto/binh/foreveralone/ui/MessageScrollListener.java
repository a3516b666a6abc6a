/*
 * Loads older chat messages when the user drags the message list upward while it is already at its
 * top, unless the activity has marked the history as fully loaded.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class MessageScrollListener extends RecyclerView.OnScrollListener {
    final MessageActivity activity;

    MessageScrollListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is false only at the top, and dy < 0 limits this to upward
        // movement, so a downward scroll from the top loads nothing.
        if (!recyclerView.canScrollVertically(-1)) {
            // load more messages.
            if (dy < 0) {
                if (!activity.isReachedEnd) {
                    activity.loadMessages(true);
                }
            }
        }
    }
}
