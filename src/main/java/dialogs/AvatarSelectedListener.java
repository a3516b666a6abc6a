package dialogs;

import android.app.AlertDialog;

import ads.SizeListener;
import vn.norneto.binh.foreveralone.ui.SettingChatRoomActivity;

/**
 * Pick in the incognito-avatar grid of the chat-room settings (adapters.EmojiListAdapter reports
 * the picked position twice): stores the avatar and closes the picker dialog.
 */
public final class AvatarSelectedListener implements SizeListener {
    public final SettingChatRoomActivity activity;
    public final AlertDialog dialog;

    public AvatarSelectedListener(SettingChatRoomActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSizeChanged(int index, int position) {
        // Both ints pass through unchanged. The handler also gets the dialog, so it can close the
        // picker after storing.
        SettingChatRoomActivity.onAvatarSelected(activity, dialog, index, position);
    }
}
