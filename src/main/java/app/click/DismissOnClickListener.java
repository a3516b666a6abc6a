package app.click;

import android.view.View;

import adapters.ConversationAdapter;

/**
 * Click on the inbox's message-requests preview row (kind 1): opens the pending conversations.
 */
public final class DismissOnClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public DismissOnClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind is not checked. The owner must be a ConversationAdapter, and the clicked view goes
        // along.
        ConversationAdapter.openPendingScreen((ConversationAdapter) owner, view);
    }
}
