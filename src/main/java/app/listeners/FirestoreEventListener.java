/*
 * Adapts a Firestore snapshot listener to a screen's settings handler. Each event arrives as an
 * untyped object plus an optional exception. The object is cast to DocumentSnapshot and sent,
 * together with that exception, to onSettingsChanged of the chat room screen or the message
 * screen.
 */
package app.listeners;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.DocumentSnapshot;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

/**
 * Forwards snapshot events to ChatRoomActivity (type 0) or MessageActivity (any other type).
 */
public final class FirestoreEventListener implements EventListener {
    public final int type;
    public final Object activity;

    public FirestoreEventListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        // The snapshot and the exception are passed on unchanged. The target handler must
        // therefore cope with an error event, where Firestore delivers a null snapshot and a
        // non-null exception.
        if (type != 0) {
            MessageActivity.onSettingsChanged(
                    (MessageActivity) this.activity,
                    (DocumentSnapshot) obj,
                    firebaseFirestoreException
            );
        } else {
            ChatRoomActivity.onSettingsChanged(
                    (ChatRoomActivity) this.activity,
                    (DocumentSnapshot) obj,
                    firebaseFirestoreException
            );
        }
    }
}
