package app.listeners;

import android.view.View;

import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;

/**
 * Type 0 (expand button) toggles the input panel; any other type (quota sheet) watches a rewarded
 * ad.
 */
public final class ChatRoomClickListener implements View.OnClickListener {
    public final int type;
    public final ChatRoomActivity activity;

    public ChatRoomClickListener(ChatRoomActivity chatRoomActivity, int i) {
        this.type = i;
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        if (type != 0) {
            ChatRoomActivity.onWatchAdClick(this.activity, view);
        } else {
            ChatRoomActivity.toggleInputPanel(this.activity, view);
        }
    }
}
