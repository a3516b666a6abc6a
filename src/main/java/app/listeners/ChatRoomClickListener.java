package app.listeners;

import android.view.View;

import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;

/**
 * Type 0 handles a click in the report dialog; any other type handles a click set up during
 * listener setup.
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
            ChatRoomActivity.lambda$initListeners$7(this.activity, view);
        } else {
            ChatRoomActivity.lambda$showReportDialog$26(this.activity, view);
        }
    }
}
