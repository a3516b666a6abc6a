/*
 * Binds a popup menu to one chat message. The message room captured at construction is passed with
 * the clicked item to the chat screen's handler, and returning true marks every click as handled.
 */
package app.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;

import vn.norneto.binh.foreveralone.models.MessageRoom;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;

public final class ChatRoomMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ChatRoomActivity activity;
    public final MessageRoom room;

    public ChatRoomMenuItemClickListener(ChatRoomActivity chatRoomActivity, MessageRoom messageRoom) {
        this.activity = chatRoomActivity;
        this.room = messageRoom;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ChatRoomActivity.onMessageMenuItemClick(this.activity, this.room, menuItem);
        return true;
    }
}
