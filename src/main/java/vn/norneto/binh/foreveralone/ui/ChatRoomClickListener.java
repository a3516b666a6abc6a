/*
 * One click listener serves two chat room controls, told apart by mode: 0 opens the chat room
 * settings screen through the activity's loginLauncher so its result returns to the activity, and
 * any other mode passes the clicked view to dismissBottomSheet.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.view.View;

public final class ChatRoomClickListener implements View.OnClickListener {
    public final ChatRoomActivity activity;
    public final int mode;

    public ChatRoomClickListener(ChatRoomActivity chatRoomActivity, int i) {
        this.mode = i;
        this.activity = chatRoomActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        if (i == 0) {
            ChatRoomActivity chatRoomActivity = this.activity;
            chatRoomActivity.loginLauncher.launch(new Intent(chatRoomActivity, SettingChatRoomActivity.class));
            return;
        }
        ChatRoomActivity.dismissBottomSheet(this.activity, view);
    }
}
