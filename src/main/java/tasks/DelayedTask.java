package tasks;

import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

/**
 * Deferred step of the chat screens, posted on their handlers: for the private chat it drops the
 * Firestore listeners a while after the screen stops; for the chat room it brings the keyboard
 * back once the sticker panel has closed. Both callers pass kind 2.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any target that is not a MessageActivity must be a ChatRoomActivity, or the cast throws
        // ClassCastException.
        if (target instanceof MessageActivity) {
            MessageActivity.removeListeners((MessageActivity) target);
        } else {
            ChatRoomActivity.showKeyboard((ChatRoomActivity) target);
        }
    }
}
