/*
 * Handles taps on rows of the pending conversation list. A long press opens a popup menu whose
 * clicks go to a ConversationMenuListener built with this object, the conversation and its
 * position. A plain tap marks an unseen conversation as seen in Firestore and then opens
 * MessageActivity through the activity's result launcher. Later listeners reach the activity
 * through the activity field, and the Firestore collection is kept in conversationsRef.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

import java.util.HashMap;

import ads.ConversationActionListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;

class ConversationItemListener implements ConversationActionListener {
    final PendingConversationsActivity activity;
    /**
     * Collection of conversation documents keyed by the other person's uid, as the update in
     * onConversationClick shows.
     */
    final com.google.firebase.firestore.CollectionReference conversationsRef;

    ConversationItemListener(PendingConversationsActivity pendingActivity, com.google.firebase.firestore.CollectionReference ref) {
        this.activity = pendingActivity;
        this.conversationsRef = ref;
    }

    @Override
    public void onConversationLongClick(Conversation conversation, View anchorView, int position) {
        PopupMenu popupMenu = new PopupMenu(activity.hostActivity, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_chat, popupMenu.getMenu());
        // setForceShowIcon only exists from API 29, so older devices show the menu without forced
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.setOnMenuItemClickListener(new ConversationMenuListener(this, conversation, position));
        popupMenu.show();
    }

    @Override
    public void onConversationClick(Conversation conversation, int position) {
        // Only unseen conversations get the write, so opening an already seen one sends no update;
        // the document id is the peer's uid.
        if (!conversation.isSeen()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("seen", Boolean.TRUE);
            conversationsRef.document(conversation.getPeopleUid()).update(data);
        }
        Intent intent = new Intent(activity.hostActivity, MessageActivity.class);
        // The uid and the adapter position are both passed to the message screen as extras.
        intent.putExtra("uid", conversation.getPeopleUid());
        intent.putExtra("position", position);
        activity.resultLauncher.launch(intent);
    }
}
