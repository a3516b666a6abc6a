package ads;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Conversation;

/**
 * Row callbacks of adapters.ConversationAdapter: a tap opens the conversation, a long press shows
 * the row's menu anchored on the given view.
 */
public interface ConversationActionListener {
    void onConversationClick(Conversation conversation, int position);

    /**
     * anchorView is where the long-press menu shows; position is the row's adapter position.
     */
    void onConversationLongClick(Conversation conversation, View anchorView, int position);
}
