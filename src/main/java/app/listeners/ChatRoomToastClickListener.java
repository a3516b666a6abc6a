/*
 * Click handler for the chat screen with two behaviours chosen by the type fixed at construction.
 * Zero shows a short toast with the incognito mode text, and any other value passes the view to
 * the activity's openMemberPlus.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.R;

public final class ChatRoomToastClickListener implements View.OnClickListener {
    public final int type;
    public final ChatRoomActivity activity;

    public ChatRoomToastClickListener(ChatRoomActivity chatRoomActivity, int i) {
        this.type = i;
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        if (type != 0) {
            ChatRoomActivity.openMemberPlus(this.activity, view);
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.incognito_mode_on), Toast.LENGTH_SHORT).show();
        }
    }
}
