/*
 * Shows the per-message popup menu in the chat room: a long press builds a themed PopupMenu
 * anchored to the pressed view, and ChatRoomMenuItemClickListener receives the chosen item along
 * with that message's room.
 */
package actions;

import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import app.listeners.ChatRoomMenuItemClickListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.MessageRoom;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;

/**
 * Message actions of the chat room (kind 4): a long press on another user's message opens its
 * popup menu (report), handled by ChatRoomMenuItemClickListener for that message.
 */
public final class RoomActionListener implements listeners.RoomActionListener {
    public final Object host;
    public final int kind;

    public RoomActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onRoomLongClick(MessageRoom room, View anchor) {
        // host must be a ChatRoomActivity; any other object throws ClassCastException here.
        ChatRoomActivity activity = (ChatRoomActivity) host;
        // A closed activity gets no menu, so nothing is shown on it.
        if (activity.isClosed()) {
            return;
        }
        // Wrapping the activity in OverflowMenuStyle themes only this popup.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.OverflowMenuStyle), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.chat_room_message, popupMenu.getMenu());
        // setForceShowIcon exists only from API 29 (Q), so older devices show the menu without
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.setOnMenuItemClickListener(new ChatRoomMenuItemClickListener(activity, room));
        popupMenu.show();
    }
}
