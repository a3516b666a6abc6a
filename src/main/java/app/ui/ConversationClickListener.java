/*
 * Handles taps on ConversationListFragment rows. A tap opens MessageActivity for the other
 * person's uid, and a long press shows a popup menu whose clicks go to ConversationMenuListener.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import ads.ConversationActionListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

class ConversationClickListener implements ConversationActionListener {

    /**
     * Read by ConversationMenuListener through owner.fragment to show its dialog and delete the
     * conversation.
     */
    final ConversationListFragment fragment;

    ConversationClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConversationLongClick(Conversation conversation, View view, int position) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(), R.style.OverflowMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, view);
        popupMenu.getMenuInflater().inflate(R.menu.conversation_item, popupMenu.getMenu());
        // setForceShowIcon exists only from API 29 (Q), so icons are forced only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.setOnMenuItemClickListener(new ConversationMenuListener(this, conversation));
        popupMenu.show();
    }

    @Override
    public void onConversationClick(Conversation conversation, int position) {
        Intent intent = new Intent(fragment.requireContext(), MessageActivity.class);
        // MessageActivity receives only the other person's uid under "uid"; position is not used.
        intent.putExtra("uid", conversation.getPeopleUid());
        fragment.startActivity(intent);
    }
}
