package listeners;

import android.view.View;

import vn.norneto.binh.foreveralone.models.MessageRoom;

/**
 * Long press on another user's message in the chat room (adapters.MessageRoomAdapter); anchor is
 * the view the row's menu attaches to.
 */
public interface RoomActionListener {
    /**
     * room is the pressed message; anchor is the view its menu attaches to.
     */
    void onRoomLongClick(MessageRoom room, View anchor);
}
