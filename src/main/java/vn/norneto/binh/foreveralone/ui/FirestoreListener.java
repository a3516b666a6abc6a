/*
 * One Firestore snapshot listener type serves three screens and picks the handler by kind. Kind 0
 * forwards a document to the message screen's token handler. Kind 1 forwards a query result to its
 * new-messages handler. Any other kind applies a block-status document to the comment screen,
 * reading the blocked_user flag and an optional blocking_reason and then swapping the content and
 * header layouts.
 */
package vn.norneto.binh.foreveralone.ui;

import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import vn.norneto.binh.foreveralone.R;

public final class FirestoreListener implements EventListener {
    public final int kind;
    public final Object activity;

    public FirestoreListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException e) {
        switch (kind) {
            case 0:
                MessageActivity.onTokenChanged((MessageActivity) activity, (DocumentSnapshot) value, e);
                return;
            case 1:
                MessageActivity.onNewMessages((MessageActivity) activity, (QuerySnapshot) value, e);
                return;
            default:
                CommentActivity activity = (CommentActivity) this.activity;
                DocumentSnapshot doc = (DocumentSnapshot) value;
                // Events that arrive after the screen closed, or that carry an error, leave the
                // views untouched.
                if (!activity.isActivityClosed()) {
                    if (e == null) {
                        // When the document is missing or has no blocked_user field, the flag
                        // keeps its earlier value and the layouts are still set from it below.
                        if (doc.exists() && doc.contains("blocked_user")) {
                            activity.isInitialized = doc.getBoolean("blocked_user");

                            if (doc.contains("blocking_reason")) {
                                activity.unusedText = doc.getString("blocking_reason");
                            }
                        }

                        if (activity.isInitialized) {
                            // user was blocked
                            activity.contentLayout.setVisibility(View.GONE);
                            activity.headerLayout.setVisibility(View.VISIBLE);

                            // A reason stored on the document takes priority; otherwise the
                            // generic blocked message resource is shown.
                            if (activity.unusedText != null) {
                                activity.titleText.setText(activity.unusedText);
                            } else {
                                activity.titleText.setText(activity.getString(R.string.msg_you_are_blocked));
                            }
                        } else {
                            activity.contentLayout.setVisibility(View.VISIBLE);
                            activity.headerLayout.setVisibility(View.GONE);
                        }
                    }
                }
        }
    }
}
