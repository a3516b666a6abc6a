/*
 * Forwards a long click on a regular conversation row to ConversationAdapter.handleLongClick,
 * using the adapter, conversation and holder captured when the row was bound.
 */
package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Conversation;

public final class ConversationLongClickListener implements View.OnLongClickListener {
    public final ConversationAdapter adapter;
    public final Conversation conversation;
    public final ConversationAdapter.ConversationViewHolder holder;
    public ConversationLongClickListener(ConversationAdapter adapter, Conversation conversation, ConversationAdapter.ConversationViewHolder holder) {
        this.adapter = adapter;
        this.conversation = conversation;
        this.holder = holder;
    }
    @Override
    public final boolean onLongClick(View view) {
        ConversationAdapter.handleLongClick(adapter, conversation, holder, view);
        // Always returns true, so the long click is consumed and no normal click follows.
        return true;
    }
}
